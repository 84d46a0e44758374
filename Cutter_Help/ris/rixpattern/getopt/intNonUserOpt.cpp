// Reads the int option "Ri:FormatResolution"; value keeps its default when it is not set.
RixRenderState *rstate = (RixRenderState *) sctx->GetRixInterface(k_RixRenderState);
RixRenderState::Type type;
RtInt count;
RtInt value[2] = { 0, 0 };
rstate->GetOption("Ri:FormatResolution", value, sizeof(value), &type, &count);
