/*
 * Attribute ids kept as fixed literals, plus animation ids read from R.anim when the class
 * initializes; every field is public, static and reassignable.
 */
package app.resources;

public final class AttrIds {

	public static int attr_a =  2130771999;
	public static int attr_b =  2130772000;
	public static int attr_c =  2130772024;
	public static int attr_d =  2130772025;
	public static int attr_e =  2130772028;
	public static int attr_f =  2130772029;
	public static int attr_g =  2130772032;

	public static int closeEnterAnimation = R.anim.close_enter;
	public static int closeExitAnimation = R.anim.close_exit;
	/**
	 * ENTER_ANIM reads the same id as closeEnterAnimation, and EXIT_ANIM the same as
	 * closeExitAnimation, but each is a separate field that changes alone.
	 */
	public static int ENTER_ANIM = R.anim.close_enter;
	public static int EXIT_ANIM = R.anim.close_exit;
}
