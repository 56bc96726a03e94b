#!/usr/bin/env python3
"""A plain stand-in for the Thawani payment gateway's checkout API, for this machine only.

It serves the two calls the service makes, on localhost:
  POST /api/v1/checkout/session       opens a session from the request (400 without products)
  GET  /api/v1/checkout/session/{id}  answers a stored session (404 for an unknown id)
Sessions live in memory and are never paid. Usage: python3 stubs/gateway.py [port, default 8090]
"""
import json
import sys
import uuid
from datetime import datetime, timedelta, timezone
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

PATH = "/api/v1/checkout/session"
sessions = {}


def iso(time):
    return time.isoformat(timespec="milliseconds").replace("+00:00", "Z")


class Gateway(BaseHTTPRequestHandler):
    def answer(self, status, description, data=None):
        body = json.dumps({"success": status < 300, "code": status,
                           "description": description, "data": data}).encode()
        self.send_response(status)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def read_body(self):
        if self.headers.get("Transfer-Encoding", "").lower() != "chunked":
            return self.rfile.read(int(self.headers.get("Content-Length") or 0))
        body = b""
        while True:
            size = int(self.rfile.readline().split(b";")[0], 16)
            if size == 0:
                while self.rfile.readline() not in (b"\r\n", b"\n", b""):
                    pass
                return body
            body += self.rfile.read(size)
            self.rfile.readline()

    def do_POST(self):
        if self.path != PATH:
            return self.answer(404, "Not found")
        try:
            request = json.loads(self.read_body() or b"{}")
        except ValueError:
            return self.answer(400, "Invalid JSON")
        products = request.get("products") or []
        if not products:
            return self.answer(400, "products are required")
        now = datetime.now(timezone.utc)
        session = {
            "session_id": "checkout_" + uuid.uuid4().hex,
            "client_reference_id": request.get("client_reference_id"),
            "products": products,
            "total_amount": sum(p.get("quantity", 0) * p.get("unit_amount", 0) for p in products),
            "currency": "OMR",
            "success_url": request.get("success_url"),
            "cancel_url": request.get("cancel_url"),
            "payment_status": "unpaid",
            "mode": request.get("mode"),
            "invoice": None,
            "metadata": request.get("metadata") or {},
            "created_at": iso(now),
            "expire_at": iso(now + timedelta(hours=24)),
        }
        sessions[session["session_id"]] = session
        self.answer(200, "Session generated successfully", session)

    def do_GET(self):
        prefix, _, session_id = self.path.rpartition("/")
        session = sessions.get(session_id) if prefix == PATH else None
        if session is None:
            return self.answer(404, "Session not found")
        self.answer(200, "Session retrieved successfully", session)


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8090
    ThreadingHTTPServer(("127.0.0.1", port), Gateway).serve_forever()
