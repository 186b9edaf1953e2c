/*
 * XML resource ids held as twenty-five public, static, reassignable integer literals, xml_a
 * through xml_y.
 */
package app.resources;

public final class XmlIds {

	/**
	 * Values rise strictly with the name, from 2131492864 for xml_a to 2131492986 for xml_y, but
	 * with gaps, such as 2131492919 for xml_s followed by 2131492978 for xml_t, so no number can
	 * be computed from a name's position.
	 */
	public static int xml_a =  2131492864;
	public static int xml_b =  2131492868;
	public static int xml_c =  2131492869;
	public static int xml_d =  2131492873;
	public static int xml_e =  2131492874;
	public static int xml_f =  2131492875;
	public static int xml_g =  2131492876;
	public static int xml_h =  2131492877;
	public static int xml_i =  2131492893;
	public static int xml_j =  2131492894;
	public static int xml_k =  2131492895;
	public static int xml_l =  2131492896;
	public static int xml_m =  2131492899;
	public static int xml_n =  2131492900;
	public static int xml_o =  2131492901;
	public static int xml_p =  2131492902;
	public static int xml_q =  2131492904;
	public static int xml_r =  2131492917;
	public static int xml_s =  2131492919;
	public static int xml_t =  2131492978;
	public static int xml_u =  2131492980;
	public static int xml_v =  2131492983;
	public static int xml_w =  2131492984;
	public static int xml_x =  2131492985;
	public static int xml_y =  2131492986;
}
