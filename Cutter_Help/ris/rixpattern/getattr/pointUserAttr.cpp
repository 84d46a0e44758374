// Reads the point attribute "user:myPoint"; value keeps its default when it is not set.
RixRenderState *rstate = (RixRenderState *) sctx->GetRixInterface(k_RixRenderState);
RixRenderState::Type type;
RtInt count;
RtPoint3 value(0.0f, 0.0f, 0.0f);
rstate->GetAttribute("user:myPoint", &value, sizeof(value), &type, &count);
