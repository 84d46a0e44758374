// Stand-in for RenderMan's RixBxdf.h header (empty): lets a plug-in that includes it compile here.
