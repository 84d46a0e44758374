/*
 * Returns C++ snippets as strings and touches no pane or menu. GetBuiltinVar declares a const
 * pointer and fills it from sctx. Transform either copies a built-in into a pattern-pool array and
 * transforms the copy, or loops a colour conversion over the shading points. The snippets assume
 * sctx and pool are in scope. Transform's point, normal and vector snippets also expect the source
 * pointer (P, Nn, Vn) to be declared, as the matching GetBuiltinVar snippet does.
 */
package FenvaTor.PixarDev.RixPlugins;

/**
 * Snippets that call the RenderMan plug-in API's RixShadingContext (sctx): its built-in variables
 * and its transforms.
 */
public class RixShadingContextCalls
{
	/** Reads a built-in variable of the shading points. */
	public static class GetBuiltinVar
	{
		public static String P() { return get("RtPoint3", "P"); }
		public static String PRadius() { return get("RtFloat", "PRadius"); }
		public static String DPdu() { return get("RtVector3", "dPdu"); }
		public static String DPdv() { return get("RtVector3", "dPdv"); }
		public static String DPdtime() { return get("RtVector3", "dPdtime"); }
		public static String Nn() { return get("RtNormal3", "Nn"); }
		public static String Ngn() { return get("RtNormal3", "Ngn"); }
		public static String Tn() { return get("RtVector3", "Tn"); }
		public static String Vn() { return get("RtVector3", "Vn"); }
		public static String VLen() { return get("RtFloat", "VLen"); }
		public static String U() { return get("RtFloat", "u"); }
		public static String V() { return get("RtFloat", "v"); }
		public static String Du() { return get("RtFloat", "du"); }
		public static String Dv() { return get("RtFloat", "dv"); }
		public static String Curvature() { return get("RtFloat", "curvature"); }
		public static String MpSize() { return get("RtFloat", "mpSize"); }
		public static String Id() { return get("RtInt", "id"); }

		private static String get(String type, String var)
		{
			// For U this gives "RtFloat const *u;" and
			// "sctx->GetBuiltinVar(RixShadingContext::k_u, &u);", each line ending in a newline.
			// The enum name keeps var's exact case, as in k_dPdu.
			return type + " const *" + var + ";\nsctx->GetBuiltinVar(RixShadingContext::k_" + var + ", &" + var + ");\n";
		}
	}

	/** Transforms the shading points' values from the current space to object space, or colours between spaces. */
	public static class Transform
	{
		public static String P() { return transform("k_AsPoints", "RtPoint3", "P"); }
		public static String Nn() { return transform("k_AsNormals", "RtNormal3", "Nn"); }
		public static String Vn() { return transform("k_AsVectors", "RtVector3", "Vn"); }
		public static String HsvToRgb() { return colour("RixHsvToRgb", "hsv", "rgb"); }
		public static String RgbToHsv() { return colour("RixRgbToHsv", "rgb", "hsv"); }

		private static String transform(String as, String type, String var)
		{
			// The built-in is const, so it is copied into a writable array named var plus Obj
			// (PObj for P) and transformed in place. numPts times the type's size copies every
			// point.
			return type + " *" + var + "Obj = pool.AllocForPattern<" + type + ">(sctx->numPts);\n"
				+ "memcpy(" + var + "Obj, " + var + ", sctx->numPts * sizeof(" + type + "));\n"
				+ "sctx->Transform(RixShadingContext::" + as + ", Rix::k_current, Rix::k_object, " + var + "Obj, NULL);\n";
		}

		private static String colour(String call, String from, String to)
		{
			// The from and to arrays must already exist in the user's code. HsvToRgb gives a loop
			// that sets rgb[i] = RixHsvToRgb(hsv[i]) for each point.
			return "for (int i = 0; i < sctx->numPts; i++)\n    " + to + "[i] = " + call + "(" + from + "[i]);\n";
		}
	}
}
