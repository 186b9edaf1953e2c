/*
 * Shows the premium purchase screen and switches between a locked and an unlocked section as the
 * observed premium state changes. onCreate wires the toolbar menu, the buy button and the state
 * observer. Purchases and restores go through BillingManager, whose callbacks come back into this
 * activity as toasts. Once unlocked, an invite-group section appears only when remote config
 * supplies a non-empty link. rate and share take a View, the shape of a click handler, and log
 * analytics before leaving for the store listing or a plain-text send intent.
 */
package com.ixtebex.premium;

import app.resources.AttrIds;
import app.resources.StringIds;
import app.resources.ViewIds;

import utils.ActivityUtils;

import app.ui.binding.PremiumfeaturesBinding;

import analytics.Analytics;

import events.AnalyticsEvent;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ixtebex.billing.BillingManager;
import com.ixtebex.billing.BillingResult;
import com.example.android.softkeyboard.Activities.WebViewActivity;

import app.experiments.FlagsConfig;

import app.subscription.ui.PaywallSource;

import app.lifecycle.LiveDataUtils;

public class PremiumfeaturesActivity extends AppCompatActivity {

  private PremiumfeaturesBinding binding;

  @Override
  public void finish() {
    super.finish();
    // Runs after super.finish so this activity's close uses the custom enter and exit animations
    // instead of the default transition.
    overridePendingTransition(AttrIds.ENTER_ANIM, AttrIds.EXIT_ANIM);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Window setup runs before super.onCreate and before any content view is set.
    ActivityUtils.setupWindow(this, true, true);
    super.onCreate(savedInstanceState);

    binding = PremiumfeaturesBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());

    ActivityUtils.applyInsets(binding.getRoot());
    binding.toolbar.setOnMenuItemClickListener(this::handleMenuItem);

    // Every emitted premium state redraws the sections, so the layout follows purchases and
    // restores without a manual refresh.
    LiveDataUtils.observe(BillingManager.premiumState(), this, this::onPremiumStateChanged);
    BillingManager.trackPaywallOpened(PaywallSource.PREMIUM_PAGE);
    binding.buyButton.setOnClickListener(this::onBuyClicked);

    binding.enjoyingText.setText("Enjoying " + getString(StringIds.APP_NAME) + "?");
  }

  private Boolean handleMenuItem(MenuItem item) {
    return handleMenuId(item.getItemId());
  }

  private void onPremiumStateChanged(Boolean isPremium) {
    // Boolean.TRUE.equals treats a null state as not premium, so null shows the locked section.
    if (Boolean.TRUE.equals(isPremium)) {
      showUnlockedState();
    } else {
      showLockedState();
    }
  }

  private void onPurchaseResult(BillingResult result) {
    Analytics.logBillingResult(result.getStatus());
    // A failed result gets a toast only when it carries a message; a failure without a message
    // stays silent here.
    if (!result.isSuccess() && result.getMessage() != null) {
      Toast.makeText(this, result.getMessage(), Toast.LENGTH_SHORT).show();
    }

    // This check is separate from the one above, so one Transaction result can show two toasts
    // when BillingManager still reports the user as not premium.
    if (result instanceof BillingResult.Transaction && !BillingManager.isPremium()) {
      Toast.makeText(this, "Invalid transaction. Try again", Toast.LENGTH_SHORT).show();
    }
  }

  private void onBuyClicked(View view) {
    Analytics.logEvent(AnalyticsEvent.PREMIUM_BUY_BUTTON_CLICKED);
    // The product id is read from remote flags at each click, so a config change applies to the
    // next purchase.
    BillingManager.purchase(this, FlagsConfig.getString("premium_sku"), this::onPurchaseResult);
  }

  private void showNoActivePurchase() {
    Toast.makeText(this, "Failed, make sure you have an active purchase", Toast.LENGTH_SHORT)
        .show();
  }

  private void showPurchaseFailed() {
    Toast.makeText(this, "Failed, Try again later", Toast.LENGTH_SHORT).show();
  }

  private void showPurchaseSuccess() {
    Toast.makeText(this, "Success", Toast.LENGTH_SHORT).show();
  }

  private void openWhatsAppGroup(String link, View v) {
    try {
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.setData(Uri.parse(link));
      startActivity(intent);
    } catch (ActivityNotFoundException e) {
      // Shown when no installed app handles ACTION_VIEW for the link.
      Toast.makeText(this, StringIds.NO_APP_FOUND, Toast.LENGTH_SHORT).show();
    }
  }

  private boolean handleMenuId(int id) {
    if (id == ViewIds.MENU_FAQ) {
      openFaq();
    } else if (id == ViewIds.MENU_RESTORE_PURCHASES) {
      restorePurchases();
    }
    // Returns true for every id, unknown ones included, so each menu click counts as handled.
    return true;
  }

  private void showLockedState() {
    binding.lockedSection.setVisibility(View.VISIBLE);
    binding.unlockedSection.setVisibility(View.GONE);
    binding.whatsAppSection.setVisibility(View.GONE);
  }

  private void showUnlockedState() {
    binding.lockedSection.setVisibility(View.GONE);
    binding.unlockedSection.setVisibility(View.VISIBLE);
    String link = FlagsConfig.getString("whatsapp_invite_group_link");
    // With an empty link the section is hidden, and no click listener is attached.
    if (!link.isEmpty()) {
      binding.whatsAppSection.setVisibility(View.VISIBLE);
      binding.whatsAppInvite.setSubTitle(FlagsConfig.getString("whatsapp_invite_text"));
      // The listener is a Kotlin function type, so the lambda must return Unit.INSTANCE.
      binding.whatsAppInvite.setOnClickListener(v -> { openWhatsAppGroup(link, v); return kotlin.Unit.INSTANCE; });
    } else {
      binding.whatsAppSection.setVisibility(View.GONE);
    }
  }

  public void restorePurchases() {
    // The callbacks are, in order, for no active purchase, for failure and for success.
    BillingManager.restore(
        this::showNoActivePurchase, this::showPurchaseFailed, this::showPurchaseSuccess);
  }

  public void openFaq() {
    Analytics.logEvent(AnalyticsEvent.FAQ_PREMIUM_OPENED);
    WebViewActivity.start(this, "premium");
  }

  public void rate(View view) {
    Analytics.logEvent(AnalyticsEvent.PROMOTION_RATEUS_CLICKED);
    Analytics.logEvent(AnalyticsEvent.PROMOTION, "RatingClicked", null);
    // Opens the store listing for this app's own package name.
    ActivityUtils.openStoreListing(this, getApplicationContext().getPackageName(), null, false);
  }

  public void share(View view) {
    Analytics.logEvent(AnalyticsEvent.PROMOTION_SHARE_CLICKED);
    Analytics.logEvent(AnalyticsEvent.PROMOTION, "ShareClicked", null);
    Intent sendIntent = new Intent();
    sendIntent.setAction(Intent.ACTION_SEND);
    sendIntent.putExtra(Intent.EXTRA_TEXT, FlagsConfig.getString("share_text_home"));
    sendIntent.setType("text/plain");
    startActivity(sendIntent);
  }
}
