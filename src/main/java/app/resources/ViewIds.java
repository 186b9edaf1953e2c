package app.resources;

/**
 * Fields are grouped by name, not value. view_a (2131099685) is the smallest and view_G1
 * (2131100721) the largest, 1036 apart. Names that differ only by case, such as view_A and view_a,
 * are separate fields with different values.
 */
public final class ViewIds {

	/**
	 * Fields aren't final, so readers fetch the field at run time. Any assignment to it changes
	 * what every later reader sees.
	 */
	public static int view_A =  2131099744;
	public static int view_A0 =  2131099924;
	public static int view_A1 =  2131100710;
	public static int view_B =  2131099745;
	public static int view_B0 =  2131099925;
	public static int view_B1 =  2131100711;
	public static int view_C =  2131099746;
	public static int view_C0 =  2131099928;
	public static int view_C1 =  2131100712;
	public static int view_D =  2131099747;
	public static int view_D0 =  2131099929;
	public static int view_D1 =  2131100713;
	public static int view_E =  2131099748;
	public static int view_E0 =  2131099930;
	public static int view_E1 =  2131100719;
	public static int view_F =  2131099749;
	public static int view_F0 =  2131099932;
	public static int view_F1 =  2131100720;
	public static int view_G =  2131099754;
	public static int view_G0 =  2131099933;
	public static int view_G1 =  2131100721;
	/**
	 * From view_H onward the uppercase names have only a 0 partner. There is no view_H1 through
	 * view_Z1.
	 */
	public static int view_H =  2131099755;
	public static int view_H0 =  2131099935;
	public static int view_I =  2131099756;
	public static int view_I0 =  2131099939;
	public static int view_J =  2131099757;
	public static int view_J0 =  2131099940;
	public static int view_K =  2131099758;
	public static int view_K0 =  2131100542;
	public static int view_L =  2131099759;
	public static int view_L0 =  2131100543;
	public static int view_M =  2131099760;
	public static int view_M0 =  2131100544;
	public static int view_N =  2131099761;
	public static int view_N0 =  2131100545;
	public static int view_O =  2131099762;
	public static int view_O0 =  2131100601;
	public static int view_P =  2131099763;
	public static int view_P0 =  2131100602;
	public static int view_Q =  2131099764;
	public static int view_Q0 =  2131100603;
	public static int view_R =  2131099765;
	public static int view_R0 =  2131100604;
	public static int view_S =  2131099766;
	public static int view_S0 =  2131100605;
	public static int view_T =  2131099767;
	public static int view_T0 =  2131100606;
	public static int view_U =  2131099768;
	public static int view_U0 =  2131100610;
	public static int view_V =  2131099769;
	public static int view_V0 =  2131100611;
	public static int view_W =  2131099770;
	public static int view_W0 =  2131100617;
	public static int view_X =  2131099772;
	public static int view_X0 =  2131100618;
	public static int view_Y =  2131099773;
	public static int view_Y0 =  2131100619;
	public static int view_Z =  2131099774;
	public static int view_Z0 =  2131100620;
	public static int view_a =  2131099685;
	public static int view_a0 =  2131099775;
	public static int view_a1 =  2131100632;
	public static int view_b =  2131099686;
	public static int view_b0 =  2131099776;
	public static int view_b1 =  2131100633;
	public static int view_c =  2131099687;
	public static int view_c0 =  2131099777;
	public static int view_c1 =  2131100635;
	public static int view_d =  2131099688;
	public static int view_d0 =  2131099778;
	public static int view_d1 =  2131100636;
	public static int view_e =  2131099691;
	public static int view_e0 =  2131099779;
	public static int view_e1 =  2131100637;
	public static int view_f =  2131099692;
	public static int view_f0 =  2131099780;
	public static int view_f1 =  2131100638;
	public static int view_g =  2131099693;
	public static int view_g0 =  2131099815;
	public static int view_g1 =  2131100641;
	public static int view_h =  2131099694;
	public static int view_h0 =  2131099816;
	public static int view_h1 =  2131100653;
	public static int view_i =  2131099700;
	public static int view_i0 =  2131099818;
	public static int view_i1 =  2131100654;
	public static int view_j =  2131099712;
	public static int view_j0 =  2131099870;
	public static int view_j1 =  2131100656;
	public static int view_k =  2131099713;
	public static int view_k0 =  2131099872;
	public static int view_k1 =  2131100657;
	public static int view_l =  2131099714;
	public static int view_l0 =  2131099898;
	public static int view_l1 =  2131100658;
	public static int view_m =  2131099715;
	public static int view_m0 =  2131099899;
	public static int view_m1 =  2131100659;
	public static int view_n =  2131099716;
	public static int view_n0 =  2131099900;
	public static int view_n1 =  2131100660;
	public static int view_o =  2131099717;
	public static int view_o0 =  2131099901;
	public static int view_o1 =  2131100661;
	public static int view_p =  2131099718;
	public static int view_p0 =  2131099902;
	public static int view_p1 =  2131100674;
	public static int view_q =  2131099734;
	public static int view_q0 =  2131099903;
	public static int view_q1 =  2131100675;
	public static int view_r =  2131099735;
	public static int view_r0 =  2131099904;
	public static int view_r1 =  2131100676;
	public static int view_s =  2131099736;
	public static int view_s0 =  2131099905;
	public static int view_s1 =  2131100678;
	public static int view_t =  2131099737;
	public static int view_t0 =  2131099909;
	public static int view_t1 =  2131100679;
	public static int view_u =  2131099738;
	public static int view_u0 =  2131099910;
	public static int view_u1 =  2131100680;
	public static int view_v =  2131099739;
	public static int view_v0 =  2131099914;
	public static int view_v1 =  2131100681;
	public static int view_w =  2131099740;
	public static int view_w0 =  2131099915;
	public static int view_w1 =  2131100705;
	public static int view_x =  2131099741;
	public static int view_x0 =  2131099916;
	public static int view_x1 =  2131100706;
	public static int view_y =  2131099742;
	public static int view_y0 =  2131099917;
	public static int view_y1 =  2131100708;
	public static int view_z =  2131099743;
	public static int view_z0 =  2131099918;
	public static int view_z1 =  2131100709;

	public static int nextButtonTextColor = R.color.next_button_text;
	public static int MENU_FAQ = R.id.menu_faq;
	public static int MENU_RESTORE_PURCHASES = R.id.menu_restore_purchases;
}
