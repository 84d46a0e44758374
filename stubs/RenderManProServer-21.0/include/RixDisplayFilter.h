// Stand-in for RenderMan's RixDisplayFilter.h header (empty): lets a plug-in that includes it compile here.
