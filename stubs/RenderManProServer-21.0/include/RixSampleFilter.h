// Stand-in for RenderMan's RixSampleFilter.h header (empty): lets a plug-in that includes it compile here.
