package app.resources;

/**
 * Ordered by name, not value. drawable_a (2131230843) is the smallest and drawable_j2 (2131231639)
 * the largest, 796 apart.
 */
public final class DrawableIds {

	/**
	 * Every uppercase base name sits above every lowercase base name. drawable_z is 2131231146 and
	 * drawable_A is 2131231150.
	 */
	public static int drawable_A =  2131231150;
	public static int drawable_A0 =  2131231343;
	public static int drawable_A1 =  2131231575;
	public static int drawable_B =  2131231151;
	public static int drawable_B0 =  2131231345;
	public static int drawable_B1 =  2131231576;
	public static int drawable_C =  2131231152;
	public static int drawable_C0 =  2131231357;
	public static int drawable_C1 =  2131231577;
	public static int drawable_D =  2131231158;
	public static int drawable_D0 =  2131231358;
	public static int drawable_D1 =  2131231578;
	public static int drawable_E =  2131231163;
	public static int drawable_E0 =  2131231359;
	public static int drawable_E1 =  2131231579;
	public static int drawable_F =  2131231165;
	public static int drawable_F0 =  2131231360;
	public static int drawable_F1 =  2131231580;
	public static int drawable_G =  2131231166;
	public static int drawable_G0 =  2131231361;
	public static int drawable_G1 =  2131231581;
	public static int drawable_H =  2131231169;
	public static int drawable_H0 =  2131231362;
	public static int drawable_H1 =  2131231582;
	public static int drawable_I =  2131231181;
	public static int drawable_I0 =  2131231363;
	public static int drawable_I1 =  2131231583;
	public static int drawable_J =  2131231183;
	public static int drawable_J0 =  2131231364;
	public static int drawable_J1 =  2131231584;
	public static int drawable_K =  2131231184;
	public static int drawable_K0 =  2131231374;
	public static int drawable_K1 =  2131231585;
	public static int drawable_L =  2131231195;
	public static int drawable_L0 =  2131231375;
	public static int drawable_L1 =  2131231586;
	public static int drawable_M =  2131231209;
	public static int drawable_M0 =  2131231376;
	public static int drawable_M1 =  2131231587;
	public static int drawable_N =  2131231210;
	public static int drawable_N0 =  2131231377;
	public static int drawable_N1 =  2131231588;
	public static int drawable_O =  2131231221;
	public static int drawable_O0 =  2131231380;
	public static int drawable_O1 =  2131231589;
	public static int drawable_P =  2131231225;
	public static int drawable_P0 =  2131231477;
	public static int drawable_P1 =  2131231597;
	public static int drawable_Q =  2131231235;
	public static int drawable_Q0 =  2131231478;
	public static int drawable_Q1 =  2131231603;
	public static int drawable_R =  2131231236;
	public static int drawable_R0 =  2131231479;
	public static int drawable_R1 =  2131231604;
	public static int drawable_S =  2131231244;
	public static int drawable_S0 =  2131231480;
	public static int drawable_S1 =  2131231605;
	public static int drawable_T =  2131231245;
	public static int drawable_T0 =  2131231481;
	public static int drawable_T1 =  2131231606;
	public static int drawable_U =  2131231246;
	public static int drawable_U0 =  2131231482;
	public static int drawable_U1 =  2131231607;
	public static int drawable_V =  2131231247;
	public static int drawable_V0 =  2131231483;
	public static int drawable_V1 =  2131231608;
	public static int drawable_W =  2131231250;
	public static int drawable_W0 =  2131231484;
	public static int drawable_W1 =  2131231609;
	public static int drawable_X =  2131231251;
	public static int drawable_X0 =  2131231485;
	public static int drawable_X1 =  2131231610;
	public static int drawable_Y =  2131231252;
	public static int drawable_Y0 =  2131231486;
	public static int drawable_Y1 =  2131231611;
	public static int drawable_Z =  2131231255;
	public static int drawable_Z0 =  2131231487;
	public static int drawable_Z1 =  2131231612;
	/**
	 * drawable_a to drawable_b jumps by 21, so an id can't be found by adding 1 to a neighbour.
	 */
	public static int drawable_a =  2131230843;
	public static int drawable_a0 =  2131231260;
	public static int drawable_a1 =  2131231490;
	/**
	 * The 2 suffix exists only for a through j. Names from k onward stop at 1.
	 */
	public static int drawable_a2 =  2131231613;
	public static int drawable_b =  2131230864;
	public static int drawable_b0 =  2131231261;
	public static int drawable_b1 =  2131231525;
	public static int drawable_b2 =  2131231616;
	public static int drawable_c =  2131230923;
	public static int drawable_c0 =  2131231275;
	public static int drawable_c1 =  2131231545;
	public static int drawable_c2 =  2131231617;
	public static int drawable_d =  2131230924;
	public static int drawable_d0 =  2131231277;
	public static int drawable_d1 =  2131231546;
	public static int drawable_d2 =  2131231618;
	public static int drawable_e =  2131230946;
	public static int drawable_e0 =  2131231278;
	public static int drawable_e1 =  2131231553;
	public static int drawable_e2 =  2131231619;
	public static int drawable_f =  2131230947;
	public static int drawable_f0 =  2131231283;
	public static int drawable_f1 =  2131231554;
	public static int drawable_f2 =  2131231620;
	public static int drawable_g =  2131230950;
	public static int drawable_g0 =  2131231292;
	public static int drawable_g1 =  2131231555;
	public static int drawable_g2 =  2131231621;
	public static int drawable_h =  2131231042;
	public static int drawable_h0 =  2131231294;
	public static int drawable_h1 =  2131231556;
	public static int drawable_h2 =  2131231625;
	public static int drawable_i =  2131231055;
	public static int drawable_i0 =  2131231295;
	public static int drawable_i1 =  2131231557;
	public static int drawable_i2 =  2131231632;
	public static int drawable_j =  2131231075;
	public static int drawable_j0 =  2131231301;
	public static int drawable_j1 =  2131231558;
	public static int drawable_j2 =  2131231639;
	public static int drawable_k =  2131231076;
	public static int drawable_k0 =  2131231304;
	public static int drawable_k1 =  2131231559;
	public static int drawable_l =  2131231077;
	public static int drawable_l0 =  2131231305;
	public static int drawable_l1 =  2131231560;
	public static int drawable_m =  2131231078;
	public static int drawable_m0 =  2131231306;
	public static int drawable_m1 =  2131231561;
	public static int drawable_n =  2131231079;
	public static int drawable_n0 =  2131231318;
	public static int drawable_n1 =  2131231562;
	public static int drawable_o =  2131231080;
	public static int drawable_o0 =  2131231319;
	public static int drawable_o1 =  2131231563;
	public static int drawable_p =  2131231081;
	public static int drawable_p0 =  2131231320;
	public static int drawable_p1 =  2131231564;
	public static int drawable_q =  2131231089;
	public static int drawable_q0 =  2131231321;
	public static int drawable_q1 =  2131231565;
	public static int drawable_r =  2131231093;
	public static int drawable_r0 =  2131231322;
	public static int drawable_r1 =  2131231566;
	public static int drawable_s =  2131231095;
	public static int drawable_s0 =  2131231324;
	public static int drawable_s1 =  2131231567;
	public static int drawable_t =  2131231096;
	public static int drawable_t0 =  2131231330;
	public static int drawable_t1 =  2131231568;
	public static int drawable_u =  2131231097;
	public static int drawable_u0 =  2131231333;
	public static int drawable_u1 =  2131231569;
	public static int drawable_v =  2131231098;
	public static int drawable_v0 =  2131231334;
	public static int drawable_v1 =  2131231570;
	public static int drawable_w =  2131231100;
	public static int drawable_w0 =  2131231335;
	public static int drawable_w1 =  2131231571;
	public static int drawable_x =  2131231104;
	public static int drawable_x0 =  2131231336;
	public static int drawable_x1 =  2131231572;
	public static int drawable_y =  2131231127;
	public static int drawable_y0 =  2131231337;
	public static int drawable_y1 =  2131231573;
	public static int drawable_z =  2131231146;
	public static int drawable_z0 =  2131231338;
	public static int drawable_z1 =  2131231574;

	public static int icProofRead = R.drawable.ic_proof_read;
	public static int icRephrase = R.drawable.ic_rephrase;
	public static int icProfessional = R.drawable.ic_professional;
	public static int icFriendly = R.drawable.ic_friendly;
	public static int icExpand = R.drawable.ic_expand;
	public static int icShorten = R.drawable.ic_shorten;
	public static int icCompose = R.drawable.ic_compose;

	public static int Settings = R.drawable.ic_setup_settings;
	public static int HELP = R.drawable.ic_shortcut_help;
	public static int WHATSAPP = R.drawable.ic_shortcut_whatsapp;
	public static int OFF = R.drawable.ic_shortcut_off;
	public static int UNINSTALL = R.drawable.ic_shortcut_uninstall;
	public static int FEEDBACK = R.drawable.ic_shortcut_feedback;
	public static int nextButtonBackground = R.drawable.next_button_background;
}
