/*
 * Holds one mipmap id as a reassignable static integer literal.
 */
package app.resources;

public final class MipmapIds {

	public static int mipmap_a =  2131296271;
}
