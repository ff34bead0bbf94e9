#!/usr/bin/env python3
"""Local stand-in for the outside services of the Dordemex task-board app (com.dordemex).

Plays, on one port, with state in memory loaded from seed.json:
  * the app's REST API (every NeonApi call): boards, tasks, recorder digests, voice jobs;
  * the presigned upload URL the voice file is PUT to (/upload/<key>, no auth);
  * AWS Cognito InitiateAuth (USER_PASSWORD_AUTH, REFRESH_TOKEN_AUTH), routed by the
    X-Amz-Target header on any path, issuing unsigned JWT-shaped tokens with an `exp` claim.
The speech/AI pipeline is a plain stand-in: a submitted voice job completes at once with no
actions and a summary computed from the uploaded bytes.
Admin: POST /__reset reloads the seed (issued tokens stay valid).

Usage: python3 stubs/server.py [--port 8787] [--seed stubs/seed.json] [--token-ttl 3600]
       (env STUB_PORT / STUB_TOKEN_TTL also work). Standard library only.
"""
import argparse, base64, copy, datetime as dt, json, os, re, sys, threading, time, uuid
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote, urlsplit

LOCK = threading.RLock()
CFG = {}
S = {}  # state: users, boards, digests, jobs, uploads
TOKENS = {"id": {}, "refresh": {}}  # id token -> (email, exp); refresh token -> email


def now_iso(t=None):
    t = dt.datetime.now(dt.timezone.utc) if t is None else t
    return t.astimezone(dt.timezone.utc).strftime("%Y-%m-%dT%H:%M:%SZ")


def load_seed():
    with open(CFG["seed"], encoding="utf-8") as f:
        seed = json.load(f)
    today = dt.date.today()
    digests = []
    for d in seed.get("digests", []):
        d = copy.deepcopy(d)
        day = today + dt.timedelta(days=d.pop("dayOffset", 0))
        local = dt.datetime.combine(day, dt.time(d.get("hour", 0), d.pop("minute", 0))).astimezone()
        d["date"] = day.isoformat()
        d.setdefault("createdAt", now_iso(local))
        d.setdefault("suggestedTaskFeedback", {})
        d.setdefault("acceptedTaskIds", {})
        digests.append(d)
    boards = copy.deepcopy(seed.get("boards", []))
    for b in boards:
        b.setdefault("archived", False)
        for t in b.setdefault("tasks", []):
            t["boardId"] = b["id"]
            t.setdefault("done", False)
            t.setdefault("archived", False)
            t.setdefault("updatedAt", t.get("createdAt"))
    with LOCK:
        S.clear()
        S.update(users=seed.get("users", []), boards=boards, digests=digests, jobs={}, uploads={})


# ---------- tokens ----------
def b64u(raw):
    return base64.urlsafe_b64encode(raw).rstrip(b"=").decode()


def jwt(email, use, ttl):
    iat = int(time.time())
    user = next((u for u in S["users"] if u["email"].lower() == email.lower()), {})
    payload = {"sub": user.get("sub", email), "email": email, "exp": iat + ttl, "iat": iat,
               "token_use": use, "jti": uuid.uuid4().hex}
    head = {"alg": "none", "typ": "JWT", "kid": "stub"}
    return ".".join([b64u(json.dumps(head, separators=(",", ":")).encode()),
                     b64u(json.dumps(payload, separators=(",", ":")).encode()), b64u(b"stub")])


def auth_ok(header):
    tok = (header or "").strip()
    if tok[:7].lower() == "bearer ":
        tok = tok[7:].strip()
    ent = TOKENS["id"].get(tok)
    return ent is not None and ent[1] > time.time()


# ---------- helpers ----------
class Err(Exception):
    def __init__(self, code, msg):
        self.code, self.msg = code, msg


def board(bid):
    b = next((b for b in S["boards"] if b["id"] == bid), None)
    if b is None:
        raise Err(404, "Board not found")
    return b


def task(b, tid):
    t = next((t for t in b["tasks"] if t["id"] == tid), None)
    if t is None:
        raise Err(404, "Task not found")
    return t


def board_out(b, with_tasks):
    out = {k: v for k, v in b.items() if k != "tasks"}
    if with_tasks:
        out["tasks"] = sorted((t for t in b["tasks"] if not t.get("archived")),
                              key=lambda t: (t.get("sortOrder", 0), t.get("createdAt") or ""))
    return out


def need_str(body, key, required=True):
    v = body.get(key)
    if v is None and not required:
        return None
    if not isinstance(v, str) or (required and not v.strip()):
        raise Err(400, f"{key} is required" if required else f"{key} must be a string")
    return v


def new_task(b, title, priority="yellow", description=None, kind="task", due=None):
    ts = now_iso()
    t = {"id": "t-" + uuid.uuid4().hex[:12], "boardId": b["id"], "title": title,
         "description": description, "priority": priority or "yellow", "done": False,
         "kind": kind, "dueDate": due, "createdAt": ts, "updatedAt": ts, "archived": False,
         "sortOrder": max((x.get("sortOrder", 0) for x in b["tasks"]), default=-1) + 1}
    b["tasks"].append(t)
    return t


# ---------- REST handlers: (status, json) ----------
def get_boards(h, body):
    return 200, {"boards": [board_out(b, False) for b in S["boards"] if not b.get("archived")]}


def get_board(h, body, bid):
    return 200, {"board": board_out(board(bid), True)}


def create_board(h, body):
    name = need_str(body, "name").strip()
    b = {"id": "b-" + uuid.uuid4().hex[:12], "name": name, "archived": False, "tasks": []}
    for k in ("category", "spaceType", "color", "icon", "boardMode"):
        b[k] = need_str(body, k, False)
    b["group"] = None
    b["ownerEmail"] = h.user_email
    S["boards"].append(b)
    return 201, {"board": board_out(b, True)}


def create_task(h, body, bid):
    b = board(bid)
    title = need_str(body, "title").strip()
    t = new_task(b, title, need_str(body, "priority", False), need_str(body, "description", False),
                 need_str(body, "kind", False) if "kind" in body else "task", need_str(body, "dueDate", False))
    return 201, {"task": t}


def update_task(h, body, bid, tid):
    t = task(board(bid), tid)
    for k in ("title", "priority", "description"):
        if k in body:
            t[k] = need_str(body, k, k == "title")
    for k in ("done", "archived"):
        if k in body:
            if not isinstance(body[k], bool):
                raise Err(400, f"{k} must be a boolean")
            t[k] = body[k]
    t["updatedAt"] = now_iso()
    return 200, {"task": t}


def delete_task(h, body, bid, tid):
    b = board(bid)
    b["tasks"].remove(task(b, tid))
    return 204, None


def reset_tasks(h, body, bid):
    live = [t for t in board(bid)["tasks"] if not t.get("archived")]
    for t in live:
        t["done"], t["updatedAt"] = False, now_iso()
    return 200, {"message": f"Reset {len(live)} tasks"}


def digests_for(h, body, date):
    ds = [d for d in S["digests"] if d["date"] == date]
    if not ds:
        raise Err(404, "No digests")
    return 200, ds


def digests_range(h, body):
    q = parse_qs(urlsplit(h.path).query)
    lo, hi = q.get("startDate", [""])[0], q.get("endDate", [""])[0] or "9999"
    return 200, [d for d in S["digests"] if lo <= d["date"] <= hi]


def suggestion(h, body, date):
    created, idx, action = body.get("createdAt"), body.get("suggestionIndex"), body.get("action")
    if not isinstance(created, str) or not isinstance(idx, int) or isinstance(idx, bool):
        raise Err(400, "createdAt and suggestionIndex are required")
    if action not in ("accept", "decline"):
        raise Err(400, "action must be accept or decline")
    d = next((d for d in S["digests"] if d["date"] == date and d["createdAt"] == created), None)
    if d is None:
        raise Err(404, "Digest not found")
    s = next((s for s in d.get("suggestedTasks") or [] if s.get("index") == idx), None)
    if s is None:
        raise Err(404, "Suggestion not found")
    if str(idx) in d["suggestedTaskFeedback"]:
        raise Err(409, "Suggestion already " + d["suggestedTaskFeedback"][str(idx)])
    if action == "decline":
        d["suggestedTaskFeedback"][str(idx)] = "declined"
        return 200, {"ok": True, "action": "decline"}
    b = board(s["boardId"])
    t = new_task(b, s["title"], s.get("priority"), None, s.get("kind") or "task", s.get("dueDate"))
    d["suggestedTaskFeedback"][str(idx)] = "accepted"
    d["acceptedTaskIds"][str(idx)] = t["id"]
    return 200, {"ok": True, "action": "accept", "taskId": t["id"], "boardName": b["name"]}


def voice_upload(h, body):
    sec = body.get("durationSec")
    if not isinstance(sec, int) or isinstance(sec, bool):
        raise Err(400, "durationSec is required")
    jid, key = uuid.uuid4().hex, uuid.uuid4().hex
    S["jobs"][jid] = {"jobId": jid, "status": "pending_upload", "createdAt": now_iso(),
                      "durationSec": sec, "key": key, "boardContext": body.get("boardContext")}
    S["uploads"][key] = {"job": jid, "data": None}
    return 200, {"jobId": jid, "uploadUrl": f"http://127.0.0.1:{CFG['port']}/upload/{key}",
                 "s3Key": f"voice/{jid}.m4a"}


def job(jid):
    j = S["jobs"].get(jid)
    if j is None:
        raise Err(404, "Job not found")
    return j


def voice_submit(h, body, jid):
    j = job(jid)
    data = S["uploads"][j["key"]]["data"]
    if data is None:
        raise Err(409, "No audio uploaded for this job")
    if j["status"] != "complete":  # the stand-in pipeline finishes immediately
        j.update(status="complete", completedAt=now_iso(), actions=[],
                 digestSummary=f"Received {len(data)} bytes of audio ({j['durationSec']} s)")
    return 200, {"status": "queued"}


def voice_job(h, body, jid):
    j = job(jid)
    keys = ("jobId", "status", "actions", "digestSummary", "createdAt", "completedAt")
    return 200, {k: j[k] for k in keys if k in j}


SEG = r"/([^/]+)"
ROUTES = [(m, re.compile("^" + p + "$"), f) for m, p, f in [
    ("GET", "/boards", get_boards), ("POST", "/boards", create_board),
    ("GET", "/boards" + SEG, get_board),
    ("POST", "/boards" + SEG + "/tasks/reset", reset_tasks),
    ("POST", "/boards" + SEG + "/tasks", create_task),
    ("PUT", "/boards" + SEG + "/tasks" + SEG, update_task),
    ("DELETE", "/boards" + SEG + "/tasks" + SEG, delete_task),
    ("GET", "/recorder/digests", digests_range),
    ("GET", "/recorder/digests" + SEG, digests_for),
    ("POST", "/recorder/digests" + SEG + "/suggestions", suggestion),
    ("POST", "/voice/upload", voice_upload),
    ("POST", "/voice/jobs" + SEG + "/submit", voice_submit),
    ("GET", "/voice/jobs" + SEG, voice_job)]]


# ---------- Cognito ----------
def cognito(h, raw):
    amz = "application/x-amz-json-1.1"
    def err(kind, msg):
        h.reply(400, {"__type": kind, "message": msg}, amz, {"x-amzn-ErrorType": kind})
    if h.headers.get("X-Amz-Target") != "AWSCognitoIdentityProviderService.InitiateAuth":
        return err("UnknownOperationException", "Unknown operation")
    try:
        body = json.loads(raw or b"{}")
        params = body.get("AuthParameters") or {}
    except (ValueError, AttributeError):
        return err("SerializationException", "Malformed request body")
    flow = body.get("AuthFlow")
    if flow == "USER_PASSWORD_AUTH":
        user, pw = params.get("USERNAME"), params.get("PASSWORD")
        if not user or not pw:
            return err("InvalidParameterException", "Missing required parameter USERNAME or PASSWORD")
        u = next((u for u in S["users"] if u["email"].lower() == str(user).lower()), None)
        if u is None or u["password"] != pw:
            return err("NotAuthorizedException", "Incorrect username or password.")
        email, refresh = u["email"], "r-" + uuid.uuid4().hex
        # Like an app client's RefreshTokenValidity: a user's refreshTokenTtl (s) bounds its refresh token.
        TOKENS["refresh"][refresh] = (email, time.time() + u.get("refreshTokenTtl", 30 * 86400))
    elif flow == "REFRESH_TOKEN_AUTH":
        refresh = params.get("REFRESH_TOKEN")
        if not refresh:
            return err("InvalidParameterException", "Missing required parameter REFRESH_TOKEN")
        email, until = TOKENS["refresh"].get(refresh, (None, 0))
        if email is None:
            return err("NotAuthorizedException", "Invalid Refresh Token")
        if until <= time.time():
            return err("NotAuthorizedException", "Refresh Token has expired")
        refresh = None
    else:
        return err("InvalidParameterException", f"Unsupported AuthFlow {flow}")
    # Like IdTokenValidity: a user's idTokenTtl (s) overrides the server's token lifetime.
    ttl = next((u.get("idTokenTtl") for u in S["users"] if u["email"] == email), None) or CFG["ttl"]
    idt = jwt(email, "id", ttl)
    TOKENS["id"][idt] = (email, time.time() + ttl)
    res = {"AccessToken": jwt(email, "access", ttl), "IdToken": idt, "ExpiresIn": ttl, "TokenType": "Bearer"}
    if refresh:
        res["RefreshToken"] = refresh
    h.reply(200, {"AuthenticationResult": res, "ChallengeParameters": {}}, amz)


# ---------- HTTP ----------
class H(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"
    user_email = None

    def log_request(self, code="-", size="-"):
        sys.stderr.write(f"{self.command} {self.path} {code}\n")

    def read_body(self):
        if "chunked" in self.headers.get("Transfer-Encoding", "").lower():
            out = b""
            while True:
                n = int(self.rfile.readline().split(b";")[0].strip() or b"0", 16)
                if n == 0:
                    while self.rfile.readline() not in (b"\r\n", b"\n", b""):
                        pass
                    return out
                out += self.rfile.read(n)
                self.rfile.readline()
        return self.rfile.read(int(self.headers.get("Content-Length") or 0))

    def reply(self, code, obj, ctype="application/json", extra=None):
        data = b"" if obj is None else json.dumps(obj).encode()
        self.send_response(code)
        if obj is not None:
            self.send_header("Content-Type", ctype)
        for k, v in (extra or {}).items():
            self.send_header(k, v)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def handle_any(self):
        raw = self.read_body()
        path = urlsplit(self.path).path
        with LOCK:
            if self.headers.get("X-Amz-Target"):
                return cognito(self, raw)
            if path == "/__reset" and self.command == "POST":
                load_seed()
                return self.reply(200, {"message": "reset"})
            if path.startswith("/upload/") and self.command == "PUT":
                up = S["uploads"].get(unquote(path[len("/upload/"):]))
                if up is None:
                    return self.reply(404, {"message": "Unknown upload key"})
                up["data"] = raw
                S["jobs"][up["job"]]["uploadedAt"] = now_iso()
                return self.reply(200, None)
            path = path.rstrip("/") or "/"
            matched = [(m, r.match(path), f) for m, r, f in ROUTES if r.match(path)]
            route = next(((mt, f) for m, mt, f in matched if m == self.command), None)
            if route is None:
                return self.reply(405 if matched else 404,
                                  {"message": "Method not allowed" if matched else "Not found"})
            tok = self.headers.get("Authorization")
            if not auth_ok(tok):
                return self.reply(401, {"message": "Unauthorized"})
            self.user_email = TOKENS["id"][tok.split()[-1]][0]
            try:
                body = json.loads(raw) if raw.strip() else {}
                if not isinstance(body, dict):
                    raise ValueError
            except ValueError:
                return self.reply(400, {"message": "Invalid JSON body"})
            try:
                args = [unquote(g) for g in route[0].groups()]
                self.reply(*route[1](self, body, *args))
            except Err as e:
                self.reply(e.code, {"message": e.msg})

    do_GET = do_POST = do_PUT = do_DELETE = do_PATCH = handle_any


def main():
    here = os.path.dirname(os.path.abspath(__file__))
    ap = argparse.ArgumentParser(description="Dordemex outside-services stub")
    ap.add_argument("--port", type=int, default=int(os.environ.get("STUB_PORT", 8787)))
    ap.add_argument("--seed", default=os.path.join(here, "seed.json"))
    ap.add_argument("--token-ttl", type=int, default=int(os.environ.get("STUB_TOKEN_TTL", 3600)))
    a = ap.parse_args()
    CFG.update(seed=a.seed, ttl=a.token_ttl)
    load_seed()
    srv = ThreadingHTTPServer(("127.0.0.1", a.port), H)
    CFG["port"] = srv.server_address[1]
    print(f"stub server listening on http://127.0.0.1:{CFG['port']}/", flush=True)
    try:
        srv.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
