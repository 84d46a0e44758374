// Reads the int attribute "user:myInt"; value keeps its default when it is not set.
RixRenderState *rstate = (RixRenderState *) sctx->GetRixInterface(k_RixRenderState);
RixRenderState::Type type;
RtInt count;
RtInt value = 0;
rstate->GetAttribute("user:myInt", &value, sizeof(value), &type, &count);
