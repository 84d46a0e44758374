/*
 * _CLASSNAME_: a RixProjection plug-in.
 * Parameters taken from _ARGS_SOURCE_PATH_
 * Written _DATE_TIME_
 */
#include "RixProjection.h"

enum paramId
{
_PARAM_IDS_	k_numParams
};

/* The parameters, read when rendering begins. */
struct _CLASSNAME_Data
{
_MEMBERS_};

class _CLASSNAME_ : public RixProjection
{
public:
	virtual int Init(RixContext &ctx, char const *pluginPath) { return 0; }
	virtual RixSCParamInfo const *GetParamTable();
	virtual void Finalize(RixContext &ctx) { }
	virtual void Synchronize(RixContext &ctx, RixSCSyncMsg syncMsg, RixParameterList const *parameterList) { }
	virtual int CreateInstanceData(RixContext &ctx, char const *handle, RixParameterList const *plist, InstanceData *idata) { return -1; }
	virtual void RenderBegin(RixContext &ctx, RixProjectionEnvironment const &env, RixParameterList const *plist);
	virtual void RenderEnd(RixContext &ctx) { }
	virtual void Project(RixProjectionContext &pCtx);

private:
	_CLASSNAME_Data m_data;
};

RixSCParamInfo const *_CLASSNAME_::GetParamTable()
{
	static RixSCParamInfo s_ptable[] =
	{
_PARAM_TABLE_		RixSCParamInfo()	// end of table
	};
	return &s_ptable[0];
}

void _CLASSNAME_::RenderBegin(RixContext &ctx, RixProjectionEnvironment const &env, RixParameterList const *plist)
{
	_CLASSNAME_Data *data = &m_data;
_READ_INPUTS_}

void _CLASSNAME_::Project(RixProjectionContext &pCtx)
{
	// Turn each screen sample of pCtx into a camera ray.
}

RIX_PROJECTIONCREATE
{
	return new _CLASSNAME_();
}

RIX_PROJECTIONDESTROY
{
	delete ((_CLASSNAME_ *)projection);
}
