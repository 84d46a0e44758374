// Reads the color option "user:myColor"; value keeps its default when it is not set.
RixRenderState *rstate = (RixRenderState *) sctx->GetRixInterface(k_RixRenderState);
RixRenderState::Type type;
RtInt count;
RtColorRGB value(0.0f, 0.0f, 0.0f);
rstate->GetOption("user:myColor", &value, sizeof(value), &type, &count);
