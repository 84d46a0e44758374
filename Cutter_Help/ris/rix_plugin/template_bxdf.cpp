/*
 * _CLASSNAME_: a RixBxdfFactory plug-in and its RixBsdf.
 * Parameters taken from _ARGS_SOURCE_PATH_
 * Written _DATE_TIME_
 */
#include "RixBxdf.h"
#include "RixShadingUtils.h"
#include <new>

enum paramId
{
_PARAM_IDS_	k_numParams
};

/* The scattering at the points of one shading context. */
class _CLASSNAME_Bsdf : public RixBsdf
{
public:
	_CLASSNAME_Bsdf(RixShadingContext const *sctx, RixBxdfFactory *factory, RixBXLobeTraits const &lobesWanted);

	virtual RixBXEvaluateDomain GetEvaluateDomain() { return k_RixBXFront; }
	virtual void GetAggregateLobeTraits(RixBXLobeTraits *t) { *t = m_lobesWanted; }
	virtual void GenerateSample(RixBXTransportTrait transportTrait, RixBXLobeTraits const *lobesWanted,
		RixRNG *rng, RixBXLobeSampled *lobeSampled, RtVector3 *Ln, RixBXLobeWeights &W,
		RtFloat *FPdf, RtFloat *RPdf)
	{
		// Choose a direction Ln at each shading point; set its lobe, weights and pdfs.
	}
	virtual void EvaluateSample(RixBXTransportTrait transportTrait, RixBXLobeTraits const *lobesWanted,
		RixBXLobeTraits *lobesEvaluated, RtVector3 const *Ln, RixBXLobeWeights &W,
		RtFloat *FPdf, RtFloat *RPdf)
	{
		// Set the weights and pdfs of the directions Ln.
	}
	virtual void EvaluateSamplesAtIndex(RixBXTransportTrait transportTrait, RixBXLobeTraits const &lobesWanted,
		RtInt index, RtInt nsamps, RixBXLobeTraits *lobesEvaluated, RtVector3 const *Ln,
		RixBXLobeWeights &W, RtFloat *FPdf, RtFloat *RPdf)
	{
		// As EvaluateSample, for nsamps directions at the shading point index.
	}

private:
	RixBXLobeTraits m_lobesWanted;
_MEMBERS_};

_CLASSNAME_Bsdf::_CLASSNAME_Bsdf(RixShadingContext const *sctx, RixBxdfFactory *factory, RixBXLobeTraits const &lobesWanted)
	: RixBsdf(sctx, factory), m_lobesWanted(lobesWanted)
{
_READ_INPUTS_}

class _CLASSNAME_ : public RixBxdfFactory
{
public:
	virtual int Init(RixContext &ctx, char const *pluginPath) { return 0; }
	virtual RixSCParamInfo const *GetParamTable();
	virtual void Finalize(RixContext &ctx) { }
	virtual void Synchronize(RixContext &ctx, RixSCSyncMsg syncMsg, RixParameterList const *parameterList) { }
	virtual int CreateInstanceData(RixContext &ctx, char const *handle, RixParameterList const *plist, InstanceData *idata) { return -1; }

	virtual RixBsdf *BeginScatter(RixShadingContext const *sctx, RixBXLobeTraits const &lobesWanted,
		RixSCShadingMode shadingMode, RtConstPointer instanceData)
	{
		RixShadingContext::Allocator pool(sctx);
		void *mem = pool.AllocForBxdf<_CLASSNAME_Bsdf>(1);
		return new (mem) _CLASSNAME_Bsdf(sctx, this, lobesWanted);
	}
	virtual void EndScatter(RixBsdf *bsdf) { ((_CLASSNAME_Bsdf *)bsdf)->~_CLASSNAME_Bsdf(); }

	virtual RixOpacity *BeginOpacity(RixShadingContext const *sctx, RixSCShadingMode shadingMode, RtConstPointer instanceData) { return NULL; }
	virtual void EndOpacity(RixOpacity *opacity) { }
	virtual RixVolumeIntegrator *BeginInterior(RixShadingContext const *sctx, RixSCShadingMode shadingMode, RtConstPointer instanceData) { return NULL; }
	virtual void EndInterior(RixVolumeIntegrator *volume) { }
};

RixSCParamInfo const *_CLASSNAME_::GetParamTable()
{
	static RixSCParamInfo s_ptable[] =
	{
_PARAM_TABLE_		RixSCParamInfo()	// end of table
	};
	return &s_ptable[0];
}

RIX_BXDFPLUGINCREATE
{
	return new _CLASSNAME_();
}

RIX_BXDFPLUGINDESTROY
{
	delete ((_CLASSNAME_ *)bxdf);
}
