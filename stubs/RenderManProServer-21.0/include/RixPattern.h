// Stand-in for RenderMan's RixPattern.h header: lets a plug-in that includes it compile here.
#pragma once
#include "RixShadingUtils.h"
