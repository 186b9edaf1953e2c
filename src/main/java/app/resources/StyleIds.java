/*
 * Five style ids held as ascending, reassignable static integer literals.
 */
package app.resources;

public final class StyleIds {

	public static int style_a =  2131361799;
	public static int style_b =  2131361808;
	public static int style_c =  2131361814;
	public static int style_d =  2131361818;
	public static int style_e =  2131361819;
}
