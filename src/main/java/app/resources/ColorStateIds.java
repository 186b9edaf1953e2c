package app.resources;

/**
 * Ordered by name, not value. color_state_a (2131623964) is the smallest and color_state_r2
 * (2131624386) the largest, 422 apart.
 */
public final class ColorStateIds {

	public static int color_state_A =  2131623992;
	public static int color_state_A0 =  2131624112;
	public static int color_state_A1 =  2131624178;
	public static int color_state_B =  2131623994;
	public static int color_state_B0 =  2131624119;
	public static int color_state_B1 =  2131624180;
	public static int color_state_C =  2131623995;
	public static int color_state_C0 =  2131624120;
	public static int color_state_C1 =  2131624181;
	public static int color_state_D =  2131623996;
	public static int color_state_D0 =  2131624121;
	public static int color_state_D1 =  2131624182;
	public static int color_state_E =  2131623997;
	public static int color_state_E0 =  2131624124;
	public static int color_state_E1 =  2131624183;
	public static int color_state_F =  2131624000;
	public static int color_state_F0 =  2131624126;
	public static int color_state_F1 =  2131624184;
	public static int color_state_G =  2131624001;
	public static int color_state_G0 =  2131624127;
	public static int color_state_G1 =  2131624187;
	public static int color_state_H =  2131624002;
	public static int color_state_H0 =  2131624128;
	public static int color_state_H1 =  2131624188;
	public static int color_state_I =  2131624003;
	public static int color_state_I0 =  2131624129;
	public static int color_state_I1 =  2131624189;
	public static int color_state_J =  2131624004;
	public static int color_state_J0 =  2131624130;
	public static int color_state_J1 =  2131624190;
	public static int color_state_K =  2131624005;
	public static int color_state_K0 =  2131624131;
	public static int color_state_K1 =  2131624194;
	public static int color_state_L =  2131624008;
	public static int color_state_L0 =  2131624132;
	public static int color_state_L1 =  2131624195;
	public static int color_state_M =  2131624009;
	public static int color_state_M0 =  2131624133;
	public static int color_state_M1 =  2131624196;
	public static int color_state_N =  2131624011;
	public static int color_state_N0 =  2131624134;
	public static int color_state_N1 =  2131624201;
	public static int color_state_O =  2131624013;
	public static int color_state_O0 =  2131624135;
	/**
	 * color_state_N1 to color_state_O1 jumps by 63, the widest step among the uppercase 1-suffixed
	 * fields.
	 */
	public static int color_state_O1 =  2131624264;
	public static int color_state_P =  2131624019;
	public static int color_state_P0 =  2131624136;
	public static int color_state_P1 =  2131624267;
	public static int color_state_Q =  2131624021;
	public static int color_state_Q0 =  2131624137;
	public static int color_state_Q1 =  2131624283;
	public static int color_state_R =  2131624022;
	public static int color_state_R0 =  2131624138;
	public static int color_state_R1 =  2131624310;
	public static int color_state_S =  2131624032;
	public static int color_state_S0 =  2131624139;
	public static int color_state_S1 =  2131624312;
	public static int color_state_T =  2131624050;
	public static int color_state_T0 =  2131624142;
	public static int color_state_T1 =  2131624313;
	public static int color_state_U =  2131624051;
	public static int color_state_U0 =  2131624143;
	public static int color_state_U1 =  2131624314;
	public static int color_state_V =  2131624052;
	public static int color_state_V0 =  2131624144;
	public static int color_state_V1 =  2131624323;
	public static int color_state_W =  2131624053;
	public static int color_state_W0 =  2131624145;
	public static int color_state_W1 =  2131624327;
	public static int color_state_X =  2131624054;
	public static int color_state_X0 =  2131624147;
	public static int color_state_X1 =  2131624328;
	public static int color_state_Y =  2131624055;
	public static int color_state_Y0 =  2131624148;
	public static int color_state_Y1 =  2131624335;
	public static int color_state_Z =  2131624056;
	public static int color_state_Z0 =  2131624149;
	public static int color_state_Z1 =  2131624336;
	/**
	 * Lowercase base names sit just below uppercase ones. color_state_z is 2131623991 and
	 * color_state_A is 2131623992, exactly one apart.
	 */
	public static int color_state_a =  2131623964;
	public static int color_state_a0 =  2131624057;
	public static int color_state_a1 =  2131624150;
	/**
	 * The 2 suffix exists only for a through r. From color_state_s onward, names stop at 1.
	 */
	public static int color_state_a2 =  2131624340;
	public static int color_state_b =  2131623967;
	public static int color_state_b0 =  2131624058;
	public static int color_state_b1 =  2131624151;
	public static int color_state_b2 =  2131624341;
	public static int color_state_c =  2131623968;
	public static int color_state_c0 =  2131624065;
	public static int color_state_c1 =  2131624152;
	public static int color_state_c2 =  2131624342;
	public static int color_state_d =  2131623969;
	public static int color_state_d0 =  2131624066;
	public static int color_state_d1 =  2131624153;
	public static int color_state_d2 =  2131624343;
	public static int color_state_e =  2131623970;
	public static int color_state_e0 =  2131624067;
	public static int color_state_e1 =  2131624154;
	public static int color_state_e2 =  2131624345;
	public static int color_state_f =  2131623971;
	public static int color_state_f0 =  2131624068;
	public static int color_state_f1 =  2131624155;
	public static int color_state_f2 =  2131624347;
	public static int color_state_g =  2131623972;
	public static int color_state_g0 =  2131624069;
	public static int color_state_g1 =  2131624156;
	public static int color_state_g2 =  2131624348;
	public static int color_state_h =  2131623973;
	public static int color_state_h0 =  2131624070;
	public static int color_state_h1 =  2131624157;
	public static int color_state_h2 =  2131624351;
	public static int color_state_i =  2131623974;
	public static int color_state_i0 =  2131624071;
	public static int color_state_i1 =  2131624158;
	public static int color_state_i2 =  2131624352;
	public static int color_state_j =  2131623975;
	public static int color_state_j0 =  2131624073;
	public static int color_state_j1 =  2131624160;
	public static int color_state_j2 =  2131624353;
	public static int color_state_k =  2131623976;
	public static int color_state_k0 =  2131624075;
	public static int color_state_k1 =  2131624161;
	public static int color_state_k2 =  2131624355;
	public static int color_state_l =  2131623977;
	public static int color_state_l0 =  2131624094;
	public static int color_state_l1 =  2131624162;
	public static int color_state_l2 =  2131624356;
	public static int color_state_m =  2131623978;
	public static int color_state_m0 =  2131624095;
	public static int color_state_m1 =  2131624163;
	public static int color_state_m2 =  2131624360;
	public static int color_state_n =  2131623979;
	public static int color_state_n0 =  2131624096;
	public static int color_state_n1 =  2131624164;
	public static int color_state_n2 =  2131624362;
	public static int color_state_o =  2131623980;
	public static int color_state_o0 =  2131624097;
	public static int color_state_o1 =  2131624165;
	public static int color_state_o2 =  2131624364;
	public static int color_state_p =  2131623981;
	public static int color_state_p0 =  2131624098;
	public static int color_state_p1 =  2131624166;
	public static int color_state_p2 =  2131624365;
	public static int color_state_q =  2131623982;
	public static int color_state_q0 =  2131624099;
	public static int color_state_q1 =  2131624167;
	public static int color_state_q2 =  2131624377;
	public static int color_state_r =  2131623983;
	public static int color_state_r0 =  2131624100;
	public static int color_state_r1 =  2131624168;
	public static int color_state_r2 =  2131624386;
	public static int color_state_s =  2131623984;
	public static int color_state_s0 =  2131624101;
	public static int color_state_s1 =  2131624169;
	public static int color_state_t =  2131623985;
	public static int color_state_t0 =  2131624102;
	public static int color_state_t1 =  2131624170;
	public static int color_state_u =  2131623986;
	public static int color_state_u0 =  2131624103;
	public static int color_state_u1 =  2131624171;
	public static int color_state_v =  2131623987;
	public static int color_state_v0 =  2131624104;
	public static int color_state_v1 =  2131624172;
	public static int color_state_w =  2131623988;
	public static int color_state_w0 =  2131624105;
	public static int color_state_w1 =  2131624173;
	public static int color_state_x =  2131623989;
	public static int color_state_x0 =  2131624106;
	public static int color_state_x1 =  2131624174;
	public static int color_state_y =  2131623990;
	public static int color_state_y0 =  2131624107;
	public static int color_state_y1 =  2131624175;
	public static int color_state_z =  2131623991;
	public static int color_state_z0 =  2131624110;
	public static int color_state_z1 =  2131624177;
	public static int button_divider = R.layout.button_divider;
	public static int card_item = R.layout.card_item;
	public static int stickerPanel = R.layout.sticker_panel;
	public static int theme_info = R.layout.theme_info;
	public static int gif_loading = R.layout.gif_loading;

	public static int fragment_typing = R.layout.fragment_typing;
	public static int fragment_vibration_sound = R.layout.fragment_vibration_sound;
	public static int fragment_writing_assistant = R.layout.fragment_writing_assistant;
	public static int dialog_vibration_level = R.layout.dialog_vibration_level;
	public static int item_icon_text = R.layout.item_icon_text;
}
