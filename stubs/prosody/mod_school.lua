-- What the app's chat client expects of its server beyond standard XMPP:
-- (1) a one-to-one chat message is acknowledged to its sender with a packet of the same id (the client waits
--     20 s for it as the delivery receipt);
-- (2) the client's top-level <success packId="..."> receipts for messages it received are accepted (Prosody
--     would otherwise close the stream for an unknown stanza).
local st = require "util.stanza";
local jid_split = require "util.jid".split;
local user_exists = require "core.usermanager".user_exists;

local function receipt(event)
	local origin, stanza = event.origin, event.stanza;
	if origin.type ~= "c2s" or stanza.attr.type ~= "chat" or not stanza.attr.id then return; end
	local node, host = jid_split(stanza.attr.to);
	if not node or host ~= module.host or not user_exists(node, host) then return; end
	origin.send(st.message({ id = stanza.attr.id, from = module.host, to = origin.full_jid }));
end

module:hook("pre-message/bare", receipt);
module:hook("pre-message/full", receipt);

module:hook("success/bare", function (event)
	module:log("debug", "receipt %s from %s", tostring(event.stanza.attr.packId), event.origin.full_jid);
	return true;
end);
