// Stand-in for RenderMan's RixIntegrator.h header (empty): lets a plug-in that includes it compile here.
