/*
 * _CLASSNAME_: a RixSampleFilter plug-in.
 * Parameters taken from _ARGS_SOURCE_PATH_
 * Written _DATE_TIME_
 */
#include "RixSampleFilter.h"

enum paramId
{
_PARAM_IDS_	k_numParams
};

/* The parameters of one instance. */
struct _CLASSNAME_Data
{
_MEMBERS_};

static void freeData(RtPointer data)
{
	delete (_CLASSNAME_Data *)data;
}

class _CLASSNAME_ : public RixSampleFilter
{
public:
	virtual int Init(RixContext &ctx, char const *pluginPath) { return 0; }
	virtual RixSCParamInfo const *GetParamTable();
	virtual void Finalize(RixContext &ctx) { }
	virtual void Synchronize(RixContext &ctx, RixSCSyncMsg syncMsg, RixParameterList const *parameterList) { }
	virtual int CreateInstanceData(RixContext &ctx, char const *handle, RixParameterList const *plist, InstanceData *idata);
	virtual void Filter(RixSampleFilterContext &fCtx, RtConstPointer instanceData);
};

RixSCParamInfo const *_CLASSNAME_::GetParamTable()
{
	static RixSCParamInfo s_ptable[] =
	{
_PARAM_TABLE_		RixSCParamInfo()	// end of table
	};
	return &s_ptable[0];
}

int _CLASSNAME_::CreateInstanceData(RixContext &ctx, char const *handle, RixParameterList const *plist, InstanceData *idata)
{
	_CLASSNAME_Data *data = new _CLASSNAME_Data;
_READ_INPUTS_	idata->data = data;
	idata->freefunc = freeData;
	return 0;
}

void _CLASSNAME_::Filter(RixSampleFilterContext &fCtx, RtConstPointer instanceData)
{
	_CLASSNAME_Data const *data = (_CLASSNAME_Data const *)instanceData;
	// Read, change and write the samples of fCtx here.
}

RIX_SAMPLEFILTERCREATE
{
	return new _CLASSNAME_();
}

RIX_SAMPLEFILTERDESTROY
{
	delete ((_CLASSNAME_ *)filter);
}
