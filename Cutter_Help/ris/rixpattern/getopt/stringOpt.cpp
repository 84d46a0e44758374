// Reads the string option "user:myString"; value keeps its default when it is not set.
RixRenderState *rstate = (RixRenderState *) sctx->GetRixInterface(k_RixRenderState);
RixRenderState::Type type;
RtInt count;
RtUString value;
rstate->GetOption("user:myString", &value, sizeof(value), &type, &count);
