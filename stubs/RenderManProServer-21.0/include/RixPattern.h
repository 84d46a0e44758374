// Stand-in for RenderMan's RixPattern.h header (empty): lets a plug-in that includes it compile here.
