-- Prosody (Debian's package) as the app's XMPP server, started by stubs/servers, which sets the ENV_ values below:
-- STZX_PROSODY_RUN (scratch folder: data, log, groups file), STZX_PROSODY_DIR (this folder: our module),
-- STZX_SECRET (the groupchat component's secret), STZX_C2S_PORT and STZX_COMPONENT_PORT (5222 and 5347 by default).
local run = ENV_STZX_PROSODY_RUN

run_as_root = true
data_path = run .. "/data"
certificates = run .. "/certs"
plugin_paths = { ENV_STZX_PROSODY_DIR }
log = { { levels = { min = "info" }, to = "file", filename = run .. "/prosody.log" } }

interfaces = { "127.0.0.1" }
c2s_ports = { tonumber(ENV_STZX_C2S_PORT) or 5222 }
component_ports = { tonumber(ENV_STZX_COMPONENT_PORT) or 5347 }
component_interfaces = { "127.0.0.1" }

-- no TLS on this machine-local server: plain SASL over the bare stream
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_plain"

-- admin_shell: the server's own console (`prosodyctl shell`), e.g. to close a user's connections
modules_enabled = { "roster"; "saslauth"; "disco"; "vcard"; "offline"; "ping"; "private"; "time"; "version";
	"groups"; "school"; "admin_shell" }
modules_disabled = { "s2s" }

VirtualHost "203.0.113.10"
	-- shared roster: one group per class (its students, their parents, its teachers) and one of the staff,
	-- written from the school server's data.json at each start
	groups_file = run .. "/groups.txt"

Component "conference.203.0.113.10" "muc"
	muc_room_default_persistent = true
	muc_room_locking = false
	restrict_room_creation = false

-- the flocks ("groupchat:*" IQs): an XEP-0114 component inside the school server stand-in
Component "groupchat.203.0.113.10"
	component_secret = ENV_STZX_SECRET
