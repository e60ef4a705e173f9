#!/usr/bin/env python3
# Stand-in for the ad server the net.cyneza.credit SDK talks to (http://test.ads.example:80 and
# http://test.adserver.example:80, paths under /appscore4/), which cannot be had here. Written from
# the SDK's callers and parsers in this repo (net.cyneza.credit.task.*Task). Every answer is
# computed from the request and the server's own in-memory state (activation, points, installs,
# ad rotation per device) over the data in adserver-data.json; images and the APK come from files/.
# Usage: python3 adserver.py; listens on 127.0.0.1:80 and ignores the Host header. stubs/run
# starts it around a command.
import html, json, os, re, sys, threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
FILES = os.path.join(HERE, "files")
PORT = 80
BASE = "http://test.adserver.example:%d/appscore4" % PORT
ICON, BANNER = BASE + "/files/icon.png", BASE + "/files/banner.png"
with open(os.path.join(HERE, "adserver-data.json"), encoding="utf-8") as f:
    DATA = json.load(f)
APK_SIZE = os.path.getsize(os.path.join(FILES, "app.apk"))
TYPES = {".png": "image/png", ".apk": "application/vnd.android.package-archive"}


def encode_id(app_id):
    """encodedAppId: "E" followed by the hex of the appId's bytes ("1001" -> "E31303031")."""
    return "E" + app_id.encode().hex()


APPS = {a["appId"]: a for a in DATA["apps"]}
BY_CODE = {encode_id(a["appId"]): a for a in DATA["apps"]}
BY_PACKAGE = {a["packageName"]: a for a in DATA["apps"]}
NOT_ACTIVE = {"code": 20004, "desc": "device not activated"}


class Device:
    """What the server keeps per (productId, imei)."""

    def __init__(self):
        self.active, self.score, self.shows = False, 0, 0
        self.installed, self.downloads = set(), []
        self.next_form = self.next_push = 0


devices, totals, lock = {}, {"shows": 0}, threading.Lock()


def opt(code=0, desc="ok"):
    return {"code": code, "desc": desc}


def num(p, key, default):
    try:
        return int(p.get(key))
    except (TypeError, ValueError):
        return default


def apk_info(app):
    return {"appId": app["appId"], "appName": app["appName"],
            "descr": "%s: install it to earn %d points" % (app["appName"], app["points"]),
            "iconUrl": ICON, "packageName": app["packageName"],
            "downloadUrl": "%s/apk/%s.apk" % (BASE, app["packageName"]),
            "encodedAppId": encode_id(app["appId"]), "defaultSize": APK_SIZE,
            "points": app["points"], "rank": app["rank"], "weight": app["weight"], "status": 0}


def find_app(p):
    coded = p.get("downAppidEncode") or p.get("downAppIdEncode")
    return APPS.get(p.get("downAppId")) or BY_CODE.get(coded)


def page_url(name):
    return "%s/page/%s.html" % (BASE, name)


def form_json(form):
    app, kind = APPS.get(form.get("mcpa")), form["showType"]
    return {"showType": kind, "id": form["id"], "name": form["name"], "subtitle": form["subtitle"],
            "clickEffect": "mcpa://" + encode_id(app["appId"]) if app else page_url(form["id"]),
            "mcpaPackageName": app["packageName"] if app else "", "iconUrl": ICON,
            "expireTime": 3600, "bannerPicUrl": BANNER if kind == "AD_SHOW_BANNER" else "",
            "webviewUrl": page_url(form["id"]) if kind == "AD_SHOW_WEBVIEW" else ""}


# ---- endpoints: each takes the request's params and the device, and gives the JSON answer ----

def getappconf(p, d):
    if not d.active:
        return {"optCode": NOT_ACTIVE, "productInfo": {}}
    seen = p.get("installedList")
    seen = len(seen) if isinstance(seen, list) else 0
    return {"optCode": opt(0, "ok, %d installed packages reported" % seen),
            "productInfo": DATA["productInfo"]}


def active(p, d):
    was, d.active = d.active, True
    return opt(0, "device already active" if was else "device activated")


def getscore(p, d):
    return {"optCode": opt(), "score": d.score}


def addscore(p, d):
    change = num(p, "score", None)
    if change is None:
        return {"optCode": opt(30002, "missing or bad score"), "cpaAppScore": {"score": d.score}}
    if d.score + change < 0:
        return {"optCode": opt(30001, "insufficient points"), "cpaAppScore": {"score": d.score}}
    d.score += change
    return {"optCode": opt(0, "score changed by %d" % change), "cpaAppScore": {"score": d.score}}


def applist(p, d):
    if not d.active:
        return {"optCode": NOT_ACTIVE, "cpaApplications": [], "productInfo": {}}
    first, size = max(num(p, "firstResult", 0), 0), max(num(p, "maxResults", 20), 0)
    page = [apk_info(a) for a in DATA["apps"][first:first + size]]
    return {"optCode": opt(0, "%d of %d apps" % (len(page), len(DATA["apps"]))),
            "cpaApplications": page, "productInfo": DATA["productInfo"]}


def cpaappconf(p, d):
    app = BY_CODE.get(p.get("downAppidEncode"))
    return apk_info(app) if app else {"optCode": opt(40004, "unknown app")}


def downloadlog(p, d):
    app = find_app(p)
    if not app:
        return {"optCode": opt(40004, "unknown app")}
    d.downloads.append((app["appId"], p.get("startTime"), p.get("endTime")))
    return {"optCode": opt(0, "download of %s logged" % app["appId"])}


def installlog(p, d):
    app = find_app(p)
    if not app:
        return {"optCode": opt(40004, "unknown app"), "score": d.score}
    if app["appId"] in d.installed:
        desc = "already installed, no points"
    else:
        d.installed.add(app["appId"])
        d.score += app["points"]
        desc = "%d points awarded" % app["points"]
    return {"optCode": opt(0, desc), "score": d.score}


def getform(p, d):
    forms = DATA["forms"]
    count = min(max(num(p, "adcount", 1), 0), len(forms))
    ads = [form_json(forms[(d.next_form + i) % len(forms)]) for i in range(count)]
    d.next_form = (d.next_form + count) % len(forms)
    return {"optCode": opt(0, "%d ads" % count), "adList": ads}


def showlog(p, d):
    logs = p.get("bannerShowLogs")
    if not isinstance(logs, list) or not logs:
        return opt(10002, "no show logs")
    d.shows += len(logs)
    totals["shows"] += len(logs)
    return opt(0, "%d logs recorded (device %d, all %d)" % (len(logs), d.shows, totals["shows"]))


def getpushadv20(p, d):
    ads = DATA["pushAds"]
    ad = ads[d.next_push % len(ads)]
    d.next_push += 1
    return {"optCode": opt(), "pushAd": [dict(ad, imageUrl=ICON, clickUrl=page_url(ad["id"]))]}


API = {f.__name__ + ".bin": f for f in (getappconf, active, getscore, addscore, applist, cpaappconf,
                                        downloadlog, installlog, getform, showlog, getpushadv20)}


def html_page(title, p):
    esc = lambda v: html.escape(str(v if v is not None else ""))
    return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>%s</title></head><body>"
            "<h1>%s</h1><p>product %s, device %s</p></body></html>"
            % (esc(title), esc(title), esc(p.get("productId")), esc(p.get("imei")))).encode("utf-8")


def parse_body(body, ctype):
    if "json" in ctype or body.lstrip().startswith(b"{"):
        data = json.loads(body.decode("utf-8", "replace"))
        return data if isinstance(data, dict) else {}
    return dict(parse_qsl(body.decode("latin-1"), keep_blank_values=True, errors="replace"))


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlsplit(self.path)
        try:
            params = dict(parse_qsl(url.query, keep_blank_values=True, errors="replace"))
            body = self.rfile.read(int(self.headers.get("Content-Length") or 0))
            if body:
                params.update(parse_body(body, self.headers.get("Content-Type", "")))
        except ValueError:
            return self.send(400, b"bad request body", "text/plain")
        name = url.path[len("/appscore4/"):] if url.path.startswith("/appscore4/") else ""
        if name in API:
            key = (str(params.get("productId") or ""), str(params.get("imei") or ""))
            with lock:
                answer = API[name](params, devices.setdefault(key, Device()))
            return self.send(200, json.dumps(answer).encode("ascii"), "application/json")
        page = re.fullmatch(r"page/([\w.-]+)\.html", name)
        if name == "feedback.bin" or page:
            return self.send(200, html_page(page.group(1) if page else "feedback", params),
                             "text/html; charset=utf-8")
        found = re.fullmatch(r"files/([\w-]+\.(png|apk))", name)
        apk = re.fullmatch(r"apk/([\w.]+)\.apk", name)
        if found or (apk and apk.group(1) in BY_PACKAGE):
            file = found.group(1) if found else "app.apk"
            path = os.path.join(FILES, file)
            if os.path.isfile(path):
                with open(path, "rb") as f:
                    return self.send(200, f.read(), TYPES[os.path.splitext(file)[1]])
        self.send(404, b"not found", "text/plain")

    do_POST = do_GET

    def send(self, code, data, ctype):
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)


if __name__ == "__main__":
    server = ThreadingHTTPServer(("127.0.0.1", PORT), Handler)
    sys.stderr.write("adserver: listening on 127.0.0.1:%d\n" % PORT)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
