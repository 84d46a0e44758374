// Stand-in for RenderMan's RixLightFilter.h header (empty): lets a plug-in that includes it compile here.
