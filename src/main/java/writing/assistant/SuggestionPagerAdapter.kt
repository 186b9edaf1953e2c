/*
 * Pages through one example card per writing option, in the same order as the option buttons. Each
 * page is inflated on demand, and its root view doubles as the page key: isViewFromObject compares
 * it and destroyItem removes it. Tapping a card's action logs the click to both tracking channels,
 * then hands the option to the controller. scrollToSelected jumps to the controller's current
 * option without animation.
 */
package writing.assistant

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import analytics.Analytics
import events.AnalyticsEvent
import tracking.EventLogger as Tracker
import tracking.TrackingEvent
import app.ui.binding.CardItemBinding
import display.DisplayUtils as Dimens
import utils.setPreventDoubleClick
import com.ixtebex.writingassistant.WritingAssistantController

internal class SuggestionPagerAdapter(
    private val controller: WritingAssistantController,
    private val viewpager: ViewPager
) : PagerAdapter() {
    private val options = WritingOption.getOptions()

    override fun getCount(): Int {
        return options.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): View {
        // Inflated without a parent; it is attached below at match-parent size.
        val binding = CardItemBinding.inflate(LayoutInflater.from(container.context))

        val option = options[position]

        binding.titleText.setText(option.exampleFrom)
        binding.subtitleText.setText(option.exampleTo)
        binding.footerText.setText(option.titleRes)

        // The two icons are shown only on the ProofRead card.
        binding.iconThree.visibility = if (option == WritingOption.ProofRead) View.VISIBLE else View.GONE
        binding.iconOne.visibility = if (option == WritingOption.ProofRead) View.VISIBLE else View.GONE

        binding.actionButton.setPreventDoubleClick { onTryExampleClicked(option, it) }

        val edgePadding = Dimens.inpx(container.context, 6)
        val middlePadding = Dimens.inpx(container.context, 10)
        binding.root.setPadding(
            binding.root.paddingLeft,
            binding.root.paddingTop,
            edgePadding,
            binding.root.paddingBottom
        )

        // The pager's own padding is set again for every page, with edge plus middle on the left
        // and middle only on the right. With clipToPadding off, neighbouring pages draw into that
        // padding instead of being cut off.
        container.setPadding(
            edgePadding + middlePadding,
            container.paddingTop,
            middlePadding,
            container.paddingBottom
        )
        container.clipToPadding = false
        container.addView(binding.root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return binding.root
    }

    private fun onTryExampleClicked(option: WritingOption, v: View) {
        Analytics.logEvent(AnalyticsEvent.AI_TRY_EXAMPLE_CLICKED)
        Tracker.track(TrackingEvent.Click("ic_ai_try"))

        controller.selectOption(option)
    }

    override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
        container.removeView(view as View)
    }

    fun scrollToSelected() {
        viewpager.setCurrentItem(options.indexOf(controller.currentOption), false)
    }

    /**
     * Reporting every page as changed makes notifyDataSetChanged rebuild all pages instead of
     * keeping the old ones.
     */
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }
}
