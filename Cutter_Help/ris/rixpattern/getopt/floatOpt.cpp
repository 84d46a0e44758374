// Reads the float option "user:myFloat"; value keeps its default when it is not set.
RixRenderState *rstate = (RixRenderState *) sctx->GetRixInterface(k_RixRenderState);
RixRenderState::Type type;
RtInt count;
RtFloat value = 0.0f;
rstate->GetOption("user:myFloat", &value, sizeof(value), &type, &count);
