-- What the app's chat client expects of its server beyond standard XMPP:
-- (1) a one-to-one chat message is acknowledged to its sender with a packet of the same id (the client waits
--     20 s for it as the delivery receipt);
-- (2) the client's top-level <success packId="..."> receipts for messages it received are accepted (Prosody
--     would otherwise close the stream for an unknown stanza);
-- (3) at login, before its presence, it reads its offline messages with XEP-0013 (Flexible Offline Message
--     Retrieval) from mod_offline's store: the count (disco#info node), fetch and purge. A session that asked
--     gets no flood of them on its presence, as the XEP says.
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

local offline_ns = "http://jabber.org/protocol/offline";
local offline_messages = module:open_store("offline", "archive");

module:hook("account-disco-info-node", function (event)
	if event.node ~= offline_ns or event.stanza.attr.to then return; end
	local count = 0;
	for _ in offline_messages:find(event.origin.username) or function () end do count = count + 1; end
	event.origin.offline_retrieval = true;
	event.exists = true;
	event.reply:tag("identity", { category = "automation", type = "message-list" }):up()
		:tag("feature", { var = offline_ns }):up()
		:tag("x", { xmlns = "jabber:x:data", type = "result" })
			:tag("field", { var = "FORM_TYPE", type = "hidden" }):text_tag("value", offline_ns):up()
			:tag("field", { var = "number_of_messages" }):text_tag("value", tostring(count)):up();
end);

-- fetch: each stored message, marked with its item node, then the result; the messages stay until purge
module:hook("iq-get/bare/"..offline_ns..":offline", function (event)
	local origin, stanza = event.origin, event.stanza;
	if not event.to_self or not stanza.tags[1]:get_child("fetch") then return; end
	origin.offline_retrieval = true;
	for key, message in offline_messages:find(origin.username) or function () end do
		origin.send(st.clone(message):tag("offline", { xmlns = offline_ns }):tag("item", { node = key }):up():up());
	end
	origin.send(st.reply(stanza));
	return true;
end);

module:hook("iq-set/bare/"..offline_ns..":offline", function (event)
	local origin, stanza = event.origin, event.stanza;
	if not event.to_self or not stanza.tags[1]:get_child("purge") then return; end
	offline_messages:delete(origin.username);
	origin.send(st.reply(stanza));
	return true;
end);

-- before mod_offline's flood (priority -1)
module:hook("message/offline/broadcast", function (event)
	if event.origin.offline_retrieval then return true; end
end);
