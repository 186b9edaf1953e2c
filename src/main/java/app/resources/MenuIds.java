/*
 * Four menu ids held as fixed, ascending, reassignable integer literals.
 */
package app.resources;

public final class MenuIds {

	public static int menu_a =  2130969105;
	public static int menu_b =  2130969476;
	public static int menu_c =  2130969478;
	public static int menu_d =  2130969711;
}
