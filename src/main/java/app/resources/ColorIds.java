/*
 * Color ids: seven fixed literals, ascending from color_a to color_g, then five read from R.color
 * when ColorIds initializes. The fields are public, static and not final, so any code can
 * overwrite them.
 */
package app.resources;

public final class ColorIds {

	public static int color_a =  2131034114;
	public static int color_b =  2131034115;
	public static int color_c =  2131034119;
	public static int color_d =  2131034124;
	public static int color_e =  2131034125;
	public static int color_f =  2131034126;
	public static int color_g =  2131034129;

	public static int custom_tab_toolbar = R.color.custom_tab_toolbar;
	public static int notificationColor = R.color.setup_notification;
	public static int completeColor = R.color.setup_step_complete;
	public static int disabledColor = R.color.setup_step_disabled;
	public static int enabledColor = R.color.setup_step_enabled;
}
