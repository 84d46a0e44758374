/*
 * Holds RenderMan RIB text as static strings: per-light attribute blocks that wrap a light in
 * visibility attributes and a placing transform, a shared option block, two complete preview
 * scenes, and extra channel, display and command lines for denoising. Double-underscore names such
 * as __PXR_LIGHT__, __WIDTH_HEIGHT__ and __IMAGE_PATH__ are placeholder tokens, and the text is
 * not valid RIB until each is replaced. The scene strings start with a __SHARED_OPTIONS__ token
 * for option lines placed ahead of the camera setup, and denoiseOptions and denoise refer to the
 * same image through __IMAGE_PATH__.
 */
package UI_Tools.Rman;

public class Ris21RibStrings {
	/**
	 * The visibility attributes hide the light from camera, indirect and transmission rays.
	 * Transforms concatenate, so the light is scaled first, then moved 8 units along z, then
	 * tilted by the -50 degree elevation; the 0 degree orbital rotation is an identity that only
	 * marks where an orbit angle goes, and the -1 z scale mirrors the light's local z axis. No
	 * line break separates __PXR_LIGHT__ from AttributeEnd, so the replacement text has to end
	 * with its own newline, here and in the blocks below.
	 */
	public static String LightAttributeBlock =    	"AttributeBegin\n"+
													"	Attribute \"visibility\" \"int indirect\" [0] \"int transmission\" [0]\n"+
													"	Attribute \"visibility\" \"int camera\" [0]\n"+
													"	Rotate  0 0 1 0  # oribital\n"+
													"	Rotate -50 1 0 0 # elevation\n"+
													"	Translate 0 0 8\n"+
													"	Scale 2 2 -1\n"+
													"	__PXR_LIGHT__"+
													"AttributeEnd";

	/**
	 * Same hidden-light attributes and orbit and elevation pair as the block above, but with no
	 * translation or scale; the 180 degree turn about y reverses which way the light's local z
	 * axis points.
	 */
	public static String DistantLightAttributeBlock =
													"AttributeBegin\n"+
													"	Attribute \"visibility\" \"int indirect\" [0] \"int transmission\" [0]\n"+
													"	Attribute \"visibility\" \"int camera\" [0]\n"+
													"	Rotate  0 0 1 0  # oribital\n"+
													"	Rotate -50 1 0 0 # elevation\n"+
													"	Rotate 180 0 1 0 # do not change\n"+
													"	__PXR_LIGHT__"+
													"AttributeEnd";

	/**
	 * Rotating -90 degrees about x maps the light's local z axis onto world +y, and the -1 x scale
	 * then mirrors it left to right.
	 */
	public static String DaylightAttributeBlock =	"AttributeBegin\n"+
													"	Attribute \"visibility\" \"int indirect\" [0] \"int transmission\" [0]\n"+
													"	Attribute \"visibility\" \"int camera\" [0]\n"+
													"	Rotate -90 1 0 0\n"+
													"	Scale -1 1 1\n"+									// WHY WONT THE NEGATIVE SCALE WORK WITH PUBLIC MESH LIGHTS?
													"	__PXR_LIGHT__"+
													"AttributeEnd";

	/**
	 * Uses the same -90 degree x rotation as the daylight block, without the mirror, so the dome's
	 * local z axis also lands on world +y.
	 */
	public static String DomelightAttributeBlock =	"AttributeBegin\n"+
													"	Attribute \"visibility\" \"int indirect\" [0] \"int transmission\" [0]\n"+
													"	Attribute \"visibility\" \"int camera\" [0]\n"+
													"	Rotate -90 1 0 0\n"+
													"	__PXR_LIGHT__"+
													"AttributeEnd";

	/**
	 * Placement matches the rect block except for a unit scale, which leaves the light's size and
	 * handedness unchanged.
	 */
	public static String SpherelightAttributeBlock ="AttributeBegin\n"+
													"	Attribute \"visibility\" \"int indirect\" [0] \"int transmission\" [0]\n"+
													"	Attribute \"visibility\" \"int camera\" [0]\n"+
													"	Rotate  0 0 1 0  # oribital\n"+
													"	Rotate -50 1 0 0 # elevation\n"+
													"	Translate 0 0 8 \n"+
													"	Scale 1 1 1\n"+
													"	__PXR_LIGHT__"+
													"AttributeEnd";

	/**
	 * Same placement as the sphere block; here __PXR_LIGHT__ is followed by a tab and a RIB
	 * comment on the same line, so the substituted text sits ahead of that comment and the closing
	 * newline comes from this string.
	 */
	public static String MeshLightAttributeBlock ="AttributeBegin\n"+
													"	Attribute \"visibility\" \"int indirect\" [0] \"int transmission\" [0]\n"+
													"	Attribute \"visibility\" \"int camera\" [0]\n"+
													"	Rotate  0 0 1 0  # oribital\n"+
													"	Rotate -50 1 0 0 # elevation\n"+
													"	Translate 0 0 8\n"+
													"	Scale 1 1 1\n"+
													"	__PXR_LIGHT__	# Geomotry goes here...\n"+
													"AttributeEnd";

	/**
	 * Setting varsubst makes $ the variable marker, which lets ${RMSTREE} in the rixplugin path
	 * expand; the IfBegin block sets RMSTREE from the __RMSTREE__ token only when nothing has
	 * defined it yet. In each searchpath the trailing @ adds the renderer's default locations
	 * after the substituted ones.
	 */
	public static String basicOptions = "Option \"ribparse\" \"string varsubst\" [\"\\$\"]\n"+
										"IfBegin \"!defined(RMSTREE)\"\n"+
										  "	Option \"user\" \"string RMSTREE\" [\"__RMSTREE__\"]\n"+
										"IfEnd\n"+
										"Option \"searchpath\" \"shader\"    [\"__OSL_SHADERS__:@\"]\n"+
										"Option \"searchpath\" \"rixplugin\" [\"\\${RMSTREE}/lib/shaders:__RIXPLUGINS__:@\"]\n"+
										"Option \"searchpath\" \"texture\"   [\"__TEXTURES__:@\"]\n"+
										"Option \"searchpath\" \"archive\"   [\"__ARCHIVES__:Cutter_Help/templates/Rib:custom_templates/Rib:@\"]\n"+	// gets Cutter axis object and local files in resolution order.
										"#Option \"statistics\" \"endofframe\" [1]\n";

	/**
	 * Ray-trace hider with up to 128 samples and path length 10, and a 20 degree camera set 30
	 * units back and tilted -30 degrees about x; __WIDTH_HEIGHT__ must expand to two numbers
	 * because the trailing 1 in Format is the pixel aspect ratio. The world holds a grey
	 * PxrSurface default, the axes archive scaled by 4, a hidden rect light 9 units out whose
	 * handle ends in the __LIGHT_ID__ token, a radius-1 sphere lifted by 1 so it spans y 0 to 2
	 * and rests on the ground, and a unit square in the y=0 plane scaled to 10 by 10 with st
	 * running 0 to 1.
	 */
	public static String pxrSurfBeautyRib =
			"__SHARED_OPTIONS__\n"+
			"Hider \"raytrace\" \"int incremental\" [1] \"int minsamples\" [0] \"int maxsamples\" [128] \"float darkfalloff\" [0.025]\n"+
			"Integrator \"PxrPathTracer\" \"PxrPathTracer\" \"int maxPathLength\" [10] \"int allowCaustics\" [0]\n"+
			"PixelVariance 0.05\n"+
			"\n"+
			"Format __WIDTH_HEIGHT__ 1\n"+
			"Display \"untitled\" \"it\" \"rgba\"\n"+
			"Projection \"perspective\" \"fov\" [20]\n"+
			"\n"+
			"Translate  0 0 30\n"+
			"Rotate -30 1 0 0\n"+
			"#Rotate  45 0 1 0\n"+
			"Scale 1 1 -1\n"+
			"#DisplayFilter \"PxrBackgroundDisplayFilter\" \"background\" \"color backgroundColor\" [1 1 1]\n"+
			"WorldBegin\n"+
		"	Bxdf \"PxrSurface\" \"default\"\n"+
		"		\"color diffuseColor\" [0.6 0.6 0.6]\n"+
		"		\"float diffuseGain\" [1.0]\n"+
		"		\"float presence\" [1.0]\n"+

		"	TransformBegin\n"+
		"		Scale 4 4 4\n"+ 
		"		ReadArchive \"cutrAxes.rib\"\n"+
		"	TransformEnd\n"+
		"\n"+

		"	AttributeBegin\n"+
		"		Rotate  0  0 1 0 # oribital\n"+
		"		Rotate -50 1 0 0 # elevation\n"+
		"		Translate 0 0 9  # distance\n"+
		"		Scale 2 2 -1\n"+
		"\n"+
		"		Attribute \"visibility\" \"int indirect\" [0] \"int transmission\" [0]\n"+
		"		Attribute \"visibility\" \"int camera\" [0]\n"+
		"		Light \"PxrRectLight\" \"PxrRectLightShape__LIGHT_ID__\"\n"+
		"\t\t\t\t"+"\"float exposure\" [7]\n"+
		"\t\t\t\t"+"\"color lightColor\" [1 1 1]\n"+
		"\t\t\t\t"+"\"float coneAngle\" [90]\n"+
		"\t\t\t\t"+"\"int enableShadows\" [1]\n"+
		"\t\t\t\t"+"\"color shadowColor\" [0 0 0]\n"+
		"	AttributeEnd\n"+
		"	AttributeBegin\n"+ 
		"		Translate 0 1 0\n"+
		"		Sphere 1 -1 1 360\n"+
		"	AttributeEnd\n"+

		"	AttributeBegin\n"+ 
		"		Scale 10 1 10\n"+
		"		Polygon \"P\" [-0.5 0 -0.5  -0.5 0 0.5  0.5 0 0.5  0.5 0 -0.5]\n"+
		"\t\t\t\t"+"\"st\" [0 0  0 1  1 1  1 0]\n"+
		"	AttributeEnd\n"+
		"WorldEnd";

	/**
	 * Same scene as pxrSurfBeautyRib except that the camera also turns 45 degrees about y and the
	 * ground square is scaled to 50 by 50 rather than 10 by 10, so an edit meant for both scenes
	 * has to be made in both strings.
	 */
	public static String pxrConstBeautyRib =
			"__SHARED_OPTIONS__\n"+
			"Hider \"raytrace\" \"int incremental\" [1] \"int minsamples\" [0] \"int maxsamples\" [128] \"float darkfalloff\" [0.025]\n"+
			"Integrator \"PxrPathTracer\" \"PxrPathTracer\" \"int maxPathLength\" [10] \"int allowCaustics\" [0]\n"+
			"PixelVariance 0.05\n"+
			"\n"+
			"Format __WIDTH_HEIGHT__ 1\n"+
			"Display \"untitled\" \"it\" \"rgba\"\n"+
			"Projection \"perspective\" \"fov\" [20]\n"+
			"\n"+
			"Translate  0 0 30\n"+
			"Rotate -30 1 0 0\n"+
			"Rotate 45  0 1 0\n"+
			"Scale 1 1 -1\n"+
			"#DisplayFilter \"PxrBackgroundDisplayFilter\" \"background\" \"color backgroundColor\" [1 1 1]\n"+
			"WorldBegin\n"+
		"	Bxdf \"PxrSurface\" \"default\"\n"+
		"		\"color diffuseColor\" [0.6 0.6 0.6]\n"+
		"		\"float diffuseGain\" [1.0]\n"+
		"		\"float presence\" [1.0]\n"+

		"	TransformBegin\n"+
		"		Scale 4 4 4\n"+ 
		"		ReadArchive \"cutrAxes.rib\"\n"+
		"	TransformEnd\n"+
		"\n"+

		"	AttributeBegin\n"+
		"		Rotate  0  0 1 0 # oribital\n"+
		"		Rotate -50 1 0 0 # elevation\n"+
		"		Translate 0 0 9  # distance\n"+
		"		Scale 2 2 -1\n"+
		"\n"+
		"		Attribute \"visibility\" \"int indirect\" [0] \"int transmission\" [0]\n"+
		"		Attribute \"visibility\" \"int camera\" [0]\n"+
		"		Light \"PxrRectLight\" \"PxrRectLightShape__LIGHT_ID__\"\n"+
		"\t\t\t\t"+"\"float exposure\" [7]\n"+
		"\t\t\t\t"+"\"color lightColor\" [1 1 1]\n"+
		"\t\t\t\t"+"\"float coneAngle\" [90]\n"+
		"\t\t\t\t"+"\"int enableShadows\" [1]\n"+
		"\t\t\t\t"+"\"color shadowColor\" [0 0 0]\n"+
		"	AttributeEnd\n"+
		"	AttributeBegin\n"+
		"		Translate 0 1 0\n"+
		"		Sphere 1 -1 1 360\n"+
		"	AttributeEnd\n"+

		"	AttributeBegin\n"+
		"		Scale 50 1 50\n"+
		"		Polygon \"P\" [-0.5 0 -0.5  -0.5 0 0.5  0.5 0 0.5  0.5 0 -0.5]\n"+
		"\t\t\t\t"+"\"st\" [0 0  0 1  1 1  1 0]\n"+
		"	AttributeEnd\n"+
		"WorldEnd";

	/**
	 * Declares the channels a denoise pass reads: colour, alpha, depth, normal, motion and
	 * light-path-expression splits of diffuse, specular and albedo, several with variance or mse
	 * statistics. Every name in the final Display channel list has a DisplayChannel declaration
	 * above it, so a channel added to that list needs a matching declaration here. The Hider line
	 * asks for 16 to 64 samples, and the Display writes one multichannel OpenEXR file at
	 * __IMAGE_PATH__.exr.
	 */
	public static String denoiseOptions =	  "DisplayChannel \"color albedo\" \"string source\" [\"color lpe:nothruput;noinfinitecheck;noclamp;unoccluded;overwrite;C<.S'passthru'>*((U2L)|O)\"]\n"+
							  "DisplayChannel \"float a\"\n"+
							  "DisplayChannel \"float z_var\" \"string source\" [\"float z\"] \"string statistics\" [\"variance\"] \"string filter\" [\"gaussian\"]\n"+
							  "DisplayChannel \"color diffuse_mse\" \"string source\" [\"color lpe:C(D[DS]*[LO])|O\"] \"string statistics\" [\"mse\"]\n"+
							  "DisplayChannel \"color specular\" \"string source\" [\"color lpe:CS[DS]*[LO]\"]\n"+
							  "DisplayChannel \"float z\" \"string source\" [\"float z\"] \"string filter\" [\"gaussian\"]\n"+
							  "DisplayChannel \"color Ci\"\n"+
							  "DisplayChannel \"color albedo_var\" \"string source\" [\"color lpe:nothruput;noinfinitecheck;noclamp;unoccluded;overwrite;C<.S'passthru'>*((U2L)|O)\"] \"string statistics\" [\"variance\"]\n"+
							  "DisplayChannel \"normal normal_var\" \"string source\" [\"normal Nn\"] \"string statistics\" [\"variance\"]\n"+
							  "DisplayChannel \"normal normal\" \"string source\" [\"normal Nn\"]\n"+
							  "DisplayChannel \"vector forward\" \"string source\" [\"vector motionFore\"]\n"+
							  "DisplayChannel \"color mse\" \"string source\" [\"color Ci\"] \"string statistics\" [\"mse\"]\n"+
							  "DisplayChannel \"color specular_mse\" \"string source\" [\"color lpe:CS[DS]*[LO]\"] \"string statistics\" [\"mse\"]\n"+
							  "DisplayChannel \"color diffuse\" \"string source\" [\"color lpe:C(D[DS]*[LO])|O\"]\n"+
							  "Hider \"raytrace\" \"int adaptall\" [0] \"int incremental\" [1] \"string pixelfiltermode\" [\"importance\"] \"int minsamples\" [16] \"int minextrasamples\" [8] \"int maxsamples\" [64] \"float darkfalloff\" [0.025]\n"+
							  "\n"+
							  "Display \"__IMAGE_PATH__.exr\" \"openexr\" \"Ci,a,mse,albedo,albedo_var,diffuse,diffuse_mse,specular,specular_mse,z,z_var,normal,normal_var,forward,\" \"int asrgba\" [1] \"string filter\" [\"gaussian\"] \"float[2] filterwidth\" [2 2] \"int[4] quantize\" [0 0 0 0] \"float dither\" [0] \"float[2] exposure\" [1 1] \"float[3] remap\" [0 0 0]\n";

	/**
	 * The first System line runs the RenderMan denoise tool on __IMAGE_PATH__.exr with the default
	 * filter settings, and the next two open the source image and then its _filtered counterpart
	 * in the it viewer. The Java escapes leave backslash-quote pairs inside each RIB string, so
	 * the paths reach the command quoted. In __IMAGE_PATH___filtered.exr the third underscore
	 * belongs to _filtered, not to the token.
	 */
	public static  String   denoise =        "System \"\\\"${RMANTREE}/bin/denoise\\\" -f default.filter.json \\\"__IMAGE_PATH__.exr\\\"\"\n"+
											"System \"\\\"${RMANTREE}/bin/sho\\\" -dspy it \\\"__IMAGE_PATH__.exr\\\"\"\n"+
											"System \"\\\"${RMANTREE}/bin/sho\\\" -dspy it \\\"__IMAGE_PATH___filtered.exr\\\"\"";

}
