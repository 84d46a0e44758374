/*
 * _CLASSNAME_: a RixPattern plug-in.
 * Parameters taken from _ARGS_SOURCE_PATH_
 * Written _DATE_TIME_
 */
#include "RixPattern.h"
#include "RixShadingUtils.h"

enum paramId
{
_PARAM_IDS_	k_numParams
};

class _CLASSNAME_ : public RixPattern
{
public:
	_CLASSNAME_() { }
	virtual ~_CLASSNAME_() { }

	virtual int Init(RixContext &ctx, char const *pluginPath) { return 0; }
	virtual RixSCParamInfo const *GetParamTable();
	virtual void Finalize(RixContext &ctx) { }
	virtual void Synchronize(RixContext &ctx, RixSCSyncMsg syncMsg, RixParameterList const *parameterList) { }
	virtual int ComputeOutputParams(RixShadingContext const *sctx,
		RtInt *noutputs, OutputSpec **outputs,
		RtPointer instanceData, RixSCParamInfo const *ignored);
};

RixSCParamInfo const *_CLASSNAME_::GetParamTable()
{
	static RixSCParamInfo s_ptable[] =
	{
_PARAM_TABLE_		RixSCParamInfo()	// end of table
	};
	return &s_ptable[0];
}

int _CLASSNAME_::ComputeOutputParams(RixShadingContext const *sctx,
	RtInt *noutputs, OutputSpec **outputs,
	RtPointer instanceData, RixSCParamInfo const *ignored)
{
	// The inputs, one value per shading point.
_READ_INPUTS_
	// The outputs.
	RixShadingContext::Allocator pool(sctx);
	OutputSpec *out = pool.AllocForPattern<OutputSpec>(_NUM_OUTPUTS_);
	*outputs = out;
	*noutputs = _NUM_OUTPUTS_;
_OUTPUT_SPECS_
	for (int i = 0; i < sctx->numPts; i++)
	{
_SET_OUTPUTS_	}
	return 0;
}

RIX_PATTERNCREATE
{
	return new _CLASSNAME_();
}

RIX_PATTERNDESTROY
{
	delete ((_CLASSNAME_ *)pattern);
}
