// Reads the int attribute "identifier:id"; value keeps its default when it is not set.
RixRenderState *rstate = (RixRenderState *) sctx->GetRixInterface(k_RixRenderState);
RixRenderState::Type type;
RtInt count;
RtInt value = 0;
rstate->GetAttribute("identifier:id", &value, sizeof(value), &type, &count);
