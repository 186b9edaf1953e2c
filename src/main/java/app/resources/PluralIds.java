/*
 * Plural resource ids: eleven ascending literals, then eight fields read from R.plurals when
 * PluralIds initializes, all public, static and reassignable.
 */
package app.resources;

public final class PluralIds {

	public static int plural_a =  2131951616;
	public static int plural_b =  2131951617;
	public static int plural_c =  2131951618;
	public static int plural_d =  2131951619;
	public static int plural_e =  2131951622;
	public static int plural_f =  2131951624;
	public static int plural_g =  2131951625;
	public static int plural_h =  2131951626;
	public static int plural_i =  2131951627;
	public static int plural_j =  2131951628;
	public static int plural_k =  2131951629;
	/**
	 * The R-based fields come in remove/delete pairs for title, message, action and toast. Android
	 * plural resources choose their wording from a quantity, so each id needs a count when it is
	 * resolved.
	 */
	public static int removeStickersTitle = R.plurals.removeStickersTitle;
	public static int deleteStickersTitle = R.plurals.deleteStickersTitle;
	public static int removeStickersMessage = R.plurals.removeStickersMessage;
	public static int deleteStickersMessage = R.plurals.deleteStickersMessage;
	public static int removeStickersAction = R.plurals.removeStickersAction;
	public static int deleteStickersAction = R.plurals.deleteStickersAction;
	public static int stickersRemovedToast = R.plurals.stickersRemovedToast;
	public static int stickersDeletedToast = R.plurals.stickersDeletedToast;
}
