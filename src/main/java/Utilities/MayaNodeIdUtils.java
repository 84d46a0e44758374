package Utilities;

import Preferences.Preferences_2;

import UI_BBXT.BBxt;

import UI_Desktop.Cutter;

import FenvaTor.Args.ArgsNodeIdInfo;
import FenvaTor.Osl.OslNodeIdInfo;
import FenvaTor.Osl.OslShader;

import UI_Tools.Rman.RenderInfo;

import java.io.File;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class MayaNodeIdUtils
{
	public static int getMinNodeId()
	{
		// A blank preference means a minimum of 1.
		String s = Preferences_2.get(Preferences_2.HYPERSHADE_NODE_MIN_ID);
		if (s.trim().length() == 0) return 1;
		return NumberUtils.strToInt(s);
	}

	public static int getMaxNodeId()
	{
		String s = Preferences_2.get(Preferences_2.HYPERSHADE_NODE_MAX_ID);
		// A blank preference falls back to Cutter.MAX_MAYA_FREE_NODEID.
		if (s.trim().length() == 0) return Cutter.MAX_MAYA_FREE_NODEID;
		return NumberUtils.strToInt(s);
	}

	// ======================================================
	// purpose: sort the array lowest to highest
	// ======================================================
	public static int[] sortNodeIds(int[] arr)
	{
		if (arr == null) return null;
		Arrays.sort(arr);
		return arr;
	}
	public static void updateUsersMinMax()
	{
	}
	// =================================================================
	// purpose: given an array of node id's see if any are out of bounds
	//			If not, then return null, otherwise return their values
	// =================================================================
	public static int[] getInvalidNodeIds(int[] in_array)
	{
		if (in_array == null || in_array.length == 0) return null;
		sortNodeIds(in_array);
		int first = in_array[0];
		int last = in_array[in_array.length-1];
		updateUsersMinMax();
		// Once sorted, if the first and last ids are within the inclusive bounds, every id is, and
		// null is returned.
		if (first >= getMinNodeId() && last <= getMaxNodeId()) return null;
		Vector<Integer> listOfInvalids = new Vector<Integer>();
		int val;
		for(int n=0; n<in_array.length; n++)
		{
			val = in_array[n];
			if (val < getMinNodeId() || val > getMaxNodeId()) listOfInvalids.add(new Integer(val));
		}
		if (listOfInvalids.size() == 0) return null;
		int[] out = new int[listOfInvalids.size()];
		for(int n=0; n<out.length; n++) out[n] = listOfInvalids.elementAt(n);
		sortNodeIds(out);
		return out;
	}

	public static String intArrayToStr(int[] arr)
	{
		if (arr == null) return "Empty array";
		StringBuffer b = new StringBuffer();
		for(int n=0; n<arr.length; n++)
		{
			b.append(arr[n]).append("\n");
		}
		return b.toString();
	}

	/**
	 * An empty or null array returns the minimum. Returns -1 when every candidate is taken.
	 */
	public static int getFirstAvailable(int[] arr)
	{
		updateUsersMinMax();
		if (arr == null || arr.length == 0)
		{
			Cutter.setLog("    Debug:MayaNodeIdUtils.getFirstAvailable() 1 - returning " + getMinNodeId());
			return getMinNodeId();
		}
		sortNodeIds(arr);	// should not be required but just in case
		//generate table of min-max
		Hashtable<Integer, Integer> fullRange = new Hashtable<Integer, Integer>();
		// Candidates run from the minimum up to the maximum, both included, as getInvalidNodeIds
		// takes them. For example, a range of 1 to 5 offers 1 to 5.
		for(int n=getMinNodeId(); n<=getMaxNodeId(); n++) fullRange.put(new Integer(n), new Integer(n));
		// now walk the input list and remove these values
		int val;
		for(int k=0; k<arr.length; k++)
		{
			val = arr[k];
			if (val >= getMinNodeId() && val <= getMaxNodeId())
			{
				Integer _int = new Integer(val);
				if (fullRange.containsKey(_int))
					fullRange.remove(_int);
			}
		}
		// no free ids left in the range
		if (fullRange.size() == 0)
		{
			Cutter.setLog("    Error:MayaNodeIdUtils.getFirstAvailable() 2 - returning -1");
			return -1;
		}
		// now get the remaining integer values into a sorted int array and output the first
		int[] culledIntRange = new int[fullRange.size()];
		int counter = 0;
		Enumeration e = fullRange.keys();
		while(e.hasMoreElements())
		{
			Integer _int = (Integer)e.nextElement();
			culledIntRange[counter++] = _int;
		}
	    if (culledIntRange.length == 0)
	    {
	    	Cutter.setLog("    Error:MayaNodeIdUtils.getFirstAvailable() 3 - returning -1");
			return -1;
	    }
		// Hashtable enumeration has no order, so the remaining ids are sorted before taking the
		// lowest.
		sortNodeIds(culledIntRange);
		return culledIntRange[0];
	}

	// =================================================================
	// Purpose: collect the nodeids used by the args files and the osl
	// 	shaders and return them sorted ascending.  Return null if none
	// 	are found.
	// =================================================================
	public static int[] getAllUsedNodeIds()
	{
		Cutter.setLog("getAllUsedNodeIds 1");
		// see if any shader nodes have nodeid's set
		Vector<OslShader> listOfShaders = OslNodeIdInfo.getNodeIdsInUse();
		Vector<String> listOfNodeids = new Vector<String>();
		// Args file ids are collected first, then OSL shader ids. Entries with null id strings are
		// skipped.
		Vector<File> listOfArgsFiles = ArgsNodeIdInfo.getNodeIdsInUse();
		if (listOfArgsFiles != null)
		{
			for(int n=0; n<listOfArgsFiles.size(); n++)
			{
				String idStr = ArgsUtils.getNodeidValue(listOfArgsFiles.elementAt(n));
				if (idStr != null) listOfNodeids.add(idStr);
			}
		}
		Cutter.setLog("getAllUsedNodeIds 2");
		if (listOfShaders != null)
		{
			for(int n=0; n<listOfShaders.size(); n++)
			{
				String idStr = listOfShaders.elementAt(n).getNodeIdStr();
				if (idStr != null) listOfNodeids.add(idStr);
			}
		}
		Cutter.setLog("getAllUsedNodeIds 3");
		// need to check to make sure there are some id's that have been found
		if (listOfNodeids.size() == 0)
		{
			Cutter.setLog("    Infor:MayaNodeIdUtils.getAllUsedNodeIds() - cannot find any nodeid's in use.");
			return null;
		}
		Cutter.setLog("getAllUsedNodeIds 4");
		// all strings in the vector are not necessarily valid integers!
		// sort
		String[] unsorted = VectorUtils.toStringArray(listOfNodeids);
		// The strings are passed on unchecked, and parsing them is left to sortIntsAscending.
		int[] sorted = TextUtils.sortIntsAscending(unsorted);
		Cutter.setLog("getAllUsedNodeIds 5");
		return sorted;
	}

	public static void writeFullReport()
	{
		// see if any shader nodes have nodeid's set
		MayaNodeIdUtils.updateUsersMinMax();
		Vector<File> listOfArgsFiles = ArgsNodeIdInfo.getNodeIdsInUse();
		String argNodeIDReport = ArgsNodeIdInfo.writeReport(listOfArgsFiles);
		Vector<OslShader> listOfShaders = OslNodeIdInfo.getNodeIdsInUse();
		String oslNodeIDReport = OslNodeIdInfo.writeReport(listOfShaders);
		// The "Nothing To Report" dialog appears only when both reports are null.
		if (argNodeIDReport == null && oslNodeIDReport == null)
		{
			String[] msg = {"No User \"nodeid's\" are currently registered.\n"};
			DialogUtils.showInfoMessage("Nothing To Report", msg);
			return;
		}
		StringBuffer buf = new StringBuffer();
		buf.append("Users \"nodeid\" Range\n");
		buf.append("    " + "Minimum: " + MayaNodeIdUtils.getMinNodeId() + "\n");
		buf.append("    " + "Maximum: " + MayaNodeIdUtils.getMaxNodeId() + "\n");
		buf.append("The range is set in the Prefernces->Rman->User tab.\n\n");
		if (argNodeIDReport != null) buf.append(argNodeIDReport).append("\n");
		int majorVersion = RenderInfo.prmanMajorVersionNumber();
		// The OSL report is added only when the major version from RenderInfo is 21 or higher.
		if (majorVersion >= 21 && oslNodeIDReport != null)
		{
			buf.append(oslNodeIDReport);
		}
		BBxt.newDocument("Registered \"nodeid's\"", buf);
	}
}
