/*
 * Theme ids as twenty-three ascending literals, theme_a to theme_w, followed by nine fields read
 * from R.raw when ThemeIds initializes. Every field is public, static and not final.
 */
package app.resources;

public final class ThemeIds {

	public static int theme_a =  2132017152;
	public static int theme_b =  2132017153;
	public static int theme_c =  2132017160;
	public static int theme_d =  2132017165;
	public static int theme_e =  2132017167;
	public static int theme_f =  2132017168;
	public static int theme_g =  2132017175;
	public static int theme_h =  2132017176;
	public static int theme_i =  2132017178;
	public static int theme_j =  2132017179;
	public static int theme_k =  2132017181;
	public static int theme_l =  2132017182;
	public static int theme_m =  2132017183;
	public static int theme_n =  2132017184;
	public static int theme_o =  2132017185;
	public static int theme_p =  2132017186;
	public static int theme_q =  2132017187;
	public static int theme_r =  2132017190;
	public static int theme_s =  2132017191;
	public static int theme_t =  2132017193;
	public static int theme_u =  2132017194;
	public static int theme_v =  2132017207;
	public static int theme_w =  2132017208;

	/**
	 * This group comes from R.raw, not from a theme or style type, so each value is a raw resource
	 * id. Each name is its R.raw name in camel case without the setup_ prefix.
	 */
	public static int greeting = R.raw.setup_greeting;
	public static int enableStepShown = R.raw.setup_enable_step_shown;
	public static int enableSettingsOpened = R.raw.setup_enable_settings_opened;
	public static int enablePrivacyDialogShown = R.raw.setup_enable_privacy_dialog_shown;
	public static int chooseStepShown = R.raw.setup_choose_step_shown;
	public static int chooseStepClicked = R.raw.setup_choose_step_clicked;
	public static int keyboardReady = R.raw.setup_keyboard_ready;
	public static int typeInAnyApp = R.raw.setup_type_in_any_app;
	public static int whPermissionInstruction = R.raw.setup_wh_permission_instruction;
}
