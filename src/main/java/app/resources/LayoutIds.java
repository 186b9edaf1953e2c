/*
 * Layout ids: nine ascending literals from layout_a to layout_i, and soundLevelDialog, read from
 * R.layout when LayoutIds initializes; all fields remain reassignable.
 */
package app.resources;

public final class LayoutIds {

	public static int layout_a =  2130903040;
	public static int layout_b =  2130903041;
	public static int layout_c =  2130903045;
	public static int layout_d =  2130903048;
	public static int layout_e =  2130903050;
	public static int layout_f =  2130903051;
	public static int layout_g =  2130903052;
	public static int layout_h =  2130903056;
	public static int layout_i =  2130903057;

	public static int soundLevelDialog = R.layout.sound_level_dialog;
}
