/*
 * Dimension ids in two groups that share no storage or logic: integer literals under paired names
 * such as dimen_A and dimen_A0, and fields copied from R.dimen when DimenIds initializes. Nothing
 * here loads a dimension; these are only ids for other code to pass on. Every field is public,
 * static and not final, so a write from any class changes what all later readers see. A name in
 * capitals, such as KEYBOARD_HEIGHT, is no more constant than the rest.
 */
package app.resources;

public final class DimenIds {

	/**
	 * Sorted by value, the literals run dimen_a to dimen_z, then dimen_A to dimen_Z, then dimen_a0
	 * to dimen_z0, then dimen_A0 to dimen_R0; for example, dimen_z is 2131165427 and dimen_A is
	 * 2131165428. The lines below are ordered by name, which interleaves these runs, so a new
	 * literal's place in the value sequence has to be checked against the numbers of its
	 * neighbours.
	 */
	public static int dimen_A =  2131165428;
	public static int dimen_A0 =  2131166233;
	public static int dimen_B =  2131165429;
	public static int dimen_B0 =  2131166234;
	public static int dimen_C =  2131165430;
	public static int dimen_C0 =  2131166235;
	public static int dimen_D =  2131165431;
	public static int dimen_D0 =  2131166239;
	public static int dimen_E =  2131165432;
	public static int dimen_E0 =  2131166240;
	public static int dimen_F =  2131165433;
	public static int dimen_F0 =  2131166241;
	public static int dimen_G =  2131165434;
	public static int dimen_G0 =  2131166242;
	public static int dimen_H =  2131165435;
	public static int dimen_H0 =  2131166247;
	public static int dimen_I =  2131165436;
	public static int dimen_I0 =  2131166249;
	public static int dimen_J =  2131165437;
	public static int dimen_J0 =  2131166252;
	public static int dimen_K =  2131165438;
	public static int dimen_K0 =  2131166263;
	public static int dimen_L =  2131165481;
	public static int dimen_L0 =  2131166265;
	public static int dimen_M =  2131165495;
	public static int dimen_M0 =  2131166267;
	public static int dimen_N =  2131165498;
	public static int dimen_N0 =  2131166276;
	public static int dimen_O =  2131165500;
	public static int dimen_O0 =  2131166277;
	public static int dimen_P =  2131165501;
	public static int dimen_P0 =  2131166281;
	public static int dimen_Q =  2131165502;
	public static int dimen_Q0 =  2131166282;
	public static int dimen_R =  2131165503;
	public static int dimen_R0 =  2131166285;
	public static int dimen_S =  2131165504;
	/**
	 * From dimen_S through dimen_Z no name with a 0 suffix exists, so the pairing stops at dimen_R
	 * and dimen_R0.
	 */
	public static int dimen_T =  2131165505;
	public static int dimen_U =  2131165506;
	public static int dimen_V =  2131165507;
	public static int dimen_W =  2131165510;
	public static int dimen_X =  2131165511;
	public static int dimen_Y =  2131165512;
	public static int dimen_Z =  2131165513;
	/**
	 * The lowercase literals are not consecutive: dimen_d is 2131165271 and the next, dimen_e, is
	 * 2131165278.
	 */
	public static int dimen_a =  2131165268;
	public static int dimen_a0 =  2131165517;
	public static int dimen_b =  2131165269;
	public static int dimen_b0 =  2131165518;
	public static int dimen_c =  2131165270;
	public static int dimen_c0 =  2131165521;
	public static int dimen_d =  2131165271;
	public static int dimen_d0 =  2131165522;
	public static int dimen_e =  2131165278;
	public static int dimen_e0 =  2131165525;
	public static int dimen_f =  2131165279;
	public static int dimen_f0 =  2131165917;
	public static int dimen_g =  2131165280;
	public static int dimen_g0 =  2131165956;
	public static int dimen_h =  2131165281;
	public static int dimen_h0 =  2131166183;
	public static int dimen_i =  2131165287;
	public static int dimen_i0 =  2131166185;
	public static int dimen_j =  2131165291;
	public static int dimen_j0 =  2131166186;
	public static int dimen_k =  2131165292;
	public static int dimen_k0 =  2131166188;
	public static int dimen_l =  2131165326;
	public static int dimen_l0 =  2131166189;
	public static int dimen_m =  2131165327;
	public static int dimen_m0 =  2131166193;
	public static int dimen_n =  2131165331;
	public static int dimen_n0 =  2131166195;
	public static int dimen_o =  2131165334;
	public static int dimen_o0 =  2131166196;
	public static int dimen_p =  2131165335;
	public static int dimen_p0 =  2131166197;
	public static int dimen_q =  2131165336;
	public static int dimen_q0 =  2131166201;
	public static int dimen_r =  2131165337;
	public static int dimen_r0 =  2131166208;
	public static int dimen_s =  2131165340;
	public static int dimen_s0 =  2131166209;
	public static int dimen_t =  2131165420;
	public static int dimen_t0 =  2131166211;
	public static int dimen_u =  2131165422;
	public static int dimen_u0 =  2131166216;
	public static int dimen_v =  2131165423;
	public static int dimen_v0 =  2131166217;
	public static int dimen_w =  2131165424;
	public static int dimen_w0 =  2131166220;
	public static int dimen_x =  2131165425;
	public static int dimen_x0 =  2131166228;
	public static int dimen_y =  2131165426;
	public static int dimen_y0 =  2131166230;
	public static int dimen_z =  2131165427;
	public static int dimen_z0 =  2131166232;

	/**
	 * From here on, each field takes its value from R.dimen rather than from a literal, so it
	 * follows whatever R holds when this class is built and initialized; renaming or removing the
	 * R entry stops this class from compiling.
	 */
	public static int pulseCornerRadius = R.dimen.setup_pulse_corner_radius;
	public static int volumeToastOffset = R.dimen.setup_volume_toast_offset;
	public static int unifiedMenuHeaderHeight = R.dimen.unified_menu_header_height;
	public static int KEYBOARD_HEIGHT = R.dimen.keyboard_height;
	public static int emojiRowStartPadding = R.dimen.emojiRowStartPadding;
	public static int emojiRowEndPadding = R.dimen.emojiRowEndPadding;
	public static int suggestionStripHeight = R.dimen.suggestionStripHeight;
	public static int autofillSuggestionVerticalMargin = R.dimen.autofillSuggestionVerticalMargin;
	public static int autofillSuggestionMinWidth = R.dimen.autofillSuggestionMinWidth;
	public static int autofillSuggestionMaxWidth = R.dimen.autofillSuggestionMaxWidth;
	public static int stickerItemSize = R.dimen.stickerItemSize;
	public static int toggleSize = R.dimen.toggleSize;
	public static int tileSpacing = R.dimen.tileSpacing;
	public static int tileMargin = R.dimen.tileMargin;
	public static int cardCornerRadius = R.dimen.cardCornerRadius;
	public static int cardElevation = R.dimen.cardElevation;
	public static int titleLetterSpacing = R.dimen.titleLetterSpacing;
	public static int subtitleLetterSpacing = R.dimen.subtitleLetterSpacing;
	public static int iconAlpha = R.dimen.iconAlpha;
	public static int shadowRadius = R.dimen.shadowRadius;
	public static int iconPadding = R.dimen.iconPadding;
	public static int titleTextSize = R.dimen.titleTextSize;
	public static int contentMarginStart = R.dimen.contentMarginStart;
	public static int contentMarginEnd = R.dimen.contentMarginEnd;
	public static int titleTopMargin = R.dimen.titleTopMargin;
	public static int toggleMargin = R.dimen.toggleMargin;
	public static int bottomPadding = R.dimen.bottomPadding;
	public static int dividerHeight = R.dimen.dividerHeight;
	public static int dividerWidth = R.dimen.dividerWidth;
	/**
	 * tileWidth, tileHeight and tileMinHeight below each hold their own R.dimen id, copied once
	 * when DimenIds initializes.
	 */
	public static int tileWidth = R.dimen.tileWidth;
	public static int tileHeight = R.dimen.tileHeight;
	public static int iconSize = R.dimen.iconSize;
	public static int tileIconSize = R.dimen.tileIconSize;
	public static int tileMinHeight = R.dimen.tileMinHeight;
}
