// Stand-in for RenderMan's RixProjection.h header (empty): lets a plug-in that includes it compile here.
