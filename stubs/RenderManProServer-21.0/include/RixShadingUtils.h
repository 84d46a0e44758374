// Stand-in for RenderMan's RixShadingUtils.h header: only RixClamp, the call that the
// Utility Functions > Clamp snippet inserts, so that a small pattern using it builds here.
#pragma once
template <typename T> inline T RixClamp(T x, T lo, T hi) { return x < lo ? lo : (x > hi ? hi : x); }
