// Reads the float attribute "user:myFloat"; value keeps its default when it is not set.
RixRenderState *rstate = (RixRenderState *) sctx->GetRixInterface(k_RixRenderState);
RixRenderState::Type type;
RtInt count;
RtFloat value = 0.0f;
rstate->GetAttribute("user:myFloat", &value, sizeof(value), &type, &count);
