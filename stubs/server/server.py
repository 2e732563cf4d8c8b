#!/usr/bin/env python3
"""Stand-in for the school's two servers, used by the tests and by the README's start command.

One process listens on both ports of common_url_constant: `hostname` (54321, the .php paths) and
`newhostname` (54333, the /api/... paths, and /files/ for the images and PDFs in files/). Routing
is by path only. Every answer is computed from data.json by the request's form or query parameters;
writes (survey answers, messages to an authority, read marks) are kept in memory until it stops.
"{base}" in data.json becomes http://<host>:<api port>. STUB_TODAY=YYYY-MM-DD fixes the date it answers for.

    python3 stubs/server/server.py [--host 127.0.0.1] [--port 54321] [--api-port 54333] [--data FILE]
"""
import argparse
import base64
import json
import mimetypes
import os
import secrets
import sys
import threading
from datetime import date
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
FILES = os.path.join(HERE, "files")
LOCK = threading.Lock()
DATA = {}
ROUTES = {}
LAST_OTP = {}

STUDENT_KEYS = ["StudentName", "SMSMobile", "StudentCode", "ClassName", "ClassCode", "ClassSection",
                "CompanyCode", "FYCode", "FatherName", "MotherName", "EmailId", "FatherMobile",
                "RegistrationNo", "DateOfBirth", "StudentImagePath", "HouseName"]
CLASS = [("ClassCode", "ClassCode"), ("CompanyCode", "CompanyCode"), ("FYCode", "FYCode")]
SCHOOL = [("CompanyCode", "CompanyCode"), ("FYCode", "FYCode")]
SECTION = CLASS + [("ClassSection", "ClassSection")]


def route(path):
    def add(fn):
        ROUTES[path] = fn
        return fn
    return add


def day(text):
    """A date written M/D/YYYY or MM/dd/yyyy."""
    m, d, y = (int(x) for x in text.strip().split("/"))
    return date(y, m, d)


def mdy(d):
    return "%d/%d/%d" % (d.month, d.day, d.year)


def matches(row, p, pairs):
    """Each (parameter, row key): the row's value is empty (any) or equals the parameter."""
    return all(row.get(key, "") in ("", p.get(name, "")) for name, key in pairs)


def student(code):
    return next((s for s in DATA["students"] if s["StudentCode"] == code), None)


def own_student(p):
    """The student of StudentCode when the CompanyCode and FYCode sent are that student's."""
    s = student(p.get("StudentCode", ""))
    return s if s and matches(s, p, SCHOOL) else None


def today():
    """The day the data is read on: STUB_TODAY (YYYY-MM-DD) where set, so tests see fixed dates."""
    return date.fromisoformat(os.environ["STUB_TODAY"]) if os.environ.get("STUB_TODAY") else date.today()


# ---- 54333: /api/... ----

@route("/api/StudentDataAPI/GetStudentLogin")
def login(p):
    mobile = p.get("SMSMobile", "").strip()
    otp = LAST_OTP.get(mobile)
    while otp == LAST_OTP.get(mobile):  # a new one-time code on each call, never the previous one
        otp = str(1000 + secrets.randbelow(9000))
    LAST_OTP[mobile] = otp
    rows = [dict({k: s[k] for k in STUDENT_KEYS}, OTPCode=otp)
            for s in DATA["students"] if s["SMSMobile"] == mobile]
    if rows:
        print("OTP for %s: %s" % (rows[0]["SMSMobile"], otp), file=sys.stderr, flush=True)
    return {"StudentDataList": rows}


@route("/api/StudentDataAPI/StudentClassMembers")
def class_members(p):
    return {"StudentDataList": [{"StudentName": s["StudentName"], "StudentCode": s["StudentCode"],
                                 "StudentImagePath": s["StudentImagePath"], "DateOfBirth": s["DateOfBirth"]}
                                for s in DATA["students"] if matches(s, p, SECTION)]}


@route("/api/AppNotificationAPI/GetStudentDashBoardNotificationDetailsDataList")
def feed(p):
    rows = [r for r in DATA["feed"] if matches(r, p, CLASS + [("StudentCode", "StudentCode")])]
    rows.sort(key=lambda r: day(r["NotificationDate"]), reverse=True)
    keys = ["Subject", "ImagePath", "NotificationDate", "Message", "LinkAddress", "PostedBy"]
    return {"AppNotificationDataList": [{k: r[k] for k in keys} for r in rows]}


def notifications(kind, p):
    rows = [r for r in DATA["notifications"] if r["Kind"] == kind and matches(r, p, CLASS)]
    rows.sort(key=lambda r: day(r["CreatedOn"]), reverse=True)
    keys = ["Message", "CreatedOn", "MessageType"] + (["LinkAddress"] if kind == "circular" else [])
    return {"AppNotificationDataList": [{k: r[k] for k in keys} for r in rows]}


route("/api/AppNotificationAPI/GetStudentPersonalNotificationDetailsDataList")(lambda p: notifications("personal", p))
route("/api/AppNotificationAPI/GetStudentCommonNotificationDetailsDataList")(lambda p: notifications("common", p))
route("/api/AppNotificationAPI/GetStudentCircularDetailsDataList")(lambda p: notifications("circular", p))


@route("/api/AttendanceDetailsAPI/GetAttendanceDataList")
def attendance(p):
    s = own_student(p)
    rows = sorted((r for r in DATA["attendance"] if s and r["StudentCode"] == s["StudentCode"]),
                  key=lambda r: day(r["AttendanceDate"]))
    present = sum(r["Status"] == "P" for r in rows)
    absent = len(rows) - present  # "A" and "L" days, so present + absent = all days
    percentage = "%.2f" % (100.0 * present / len(rows)) if rows else "0"
    return {"AttendanceDataList": [{"AttendanceDate": r["AttendanceDate"], "Status": r["Status"]} for r in rows],
            "TotalPresent": str(present), "TotalAbsent": str(absent), "Percentage": percentage}


@route("/api/EventSchedulerAPI/GetEventSchedulerDetailsDataList")
def scheduler(p):
    rows = sorted((r for r in DATA["events"] if matches(r, p, CLASS)), key=lambda r: day(r["StartDate"]))
    keys = ["StartDate", "EndDate", "EventType", "Subject", "Description"]
    return {"EventSchedulerDataList": [{k: r[k] for k in keys} for r in rows]}


def class_assignments(p):
    return [r for r in DATA["assignments"] if matches(r, p, SECTION)]


@route("/api/AssignmentAPI/GetAppAssignmentSummaryDataList")
def assignment_dates(p):
    counts = {}
    for r in class_assignments(p):
        counts[r["AssignmentDate"]] = counts.get(r["AssignmentDate"], 0) + 1
    dates = sorted(counts, key=day, reverse=True)
    return {"AssignmentDataList": [{"AssignmentDate": d, "Count": str(counts[d])} for d in dates]}


@route("/api/AssignmentAPI/GetAppAssignmentDataList")
def assignments(p):
    try:
        wanted = day(p.get("Date", ""))
    except ValueError:
        return {"AssignmentDataList": []}
    keys = ["Category", "Assignment", "AssignmentDate", "AssignmentFileName", "SubjectName", "SubmissionDate"]
    return {"AssignmentDataList": [{k: r[k] for k in keys} for r in class_assignments(p)
                                   if day(r["AssignmentDate"]) == wanted]}


def exams_of(p):
    s = own_student(p)
    return [e for e in DATA["exams"] if s and e["StudentCode"] == s["StudentCode"]]


@route("/api/ExamDataAPI/GetExamDetailsDataList")
def exams(p):
    out = []
    for e in exams_of(p):
        subjects = [{"ExamIndex": str(i + 1), "SubjectName": x["SubjectName"], "MaxMarks": x["MaxMarks"],
                     "ObtMarks": x["ObtMarks"]} for i, x in enumerate(e["Subjects"])]
        out.append({"ExamName": e["ExamName"], "TotalMax": round(sum(x["MaxMarks"] for x in e["Subjects"]), 2),
                    "TotalObt": round(sum(x["ObtMarks"] or 0 for x in e["Subjects"]), 2),
                    "ExamSummaryList": subjects})
    return {"ExamSummaryList": out}


@route("/api/ExamDataAPI/GetExamDetailsDataByExamNameList")
def exam_chart(p):
    keys = ["SubjectName", "MaxMarks", "ObtMarks", "Present"]
    return {"ExamDataList": [{k: x[k] for k in keys} for e in exams_of(p)
                             if e["ExamName"] == p.get("ExamName") for x in e["Subjects"]]}


@route("/api/FeeDataAPI/GetStudentFeeDetails")
def fees(p):
    s = own_student(p)
    out = []
    for f in DATA["fees"]:
        if not s or f["StudentCode"] != s["StudentCode"]:
            continue
        paid = sum(r["Amount"] for r in f["Receipts"])
        out.append({"InstallmentName": f["InstallmentName"], "FeeAmount": f["FeeAmount"],
                    "LastDueDate": f["LastDueDate"], "PaidAmount": paid,
                    "DueAmount": max(f["FeeAmount"] - paid, 0),
                    "ReceiptDetailList": [dict(r) for r in f["Receipts"]],
                    # FeesMain tokenizes on ":" and shows the first no, date and amount, so
                    # several receipts are joined with ":" too: "no:date:amount:no:date:amount".
                    "ReceiptDetails": ":".join("%s:%s:%s" % (r["ReceiptNo"], r["ReceiptDate"], r["Amount"])
                                               for r in f["Receipts"])})
    return {"FeeDataList": out}


@route("/api/AppGalleryAPI/GetAppGalleryMasterDataList")
def albums(p):
    return {"AppGalleryMasterList": [{"AlbumName": a["AlbumName"], "CoverPicPath": a["CoverPicPath"],
                                      "AlbumId": a["AlbumId"]} for a in DATA["albums"] if matches(a, p, SCHOOL)]}


@route("/api/AppGalleryAPI/GetAppGalleryDetailsDataList")
def photos(p):
    return {"AppGalleryDetailsList": [{"PhotoPath": x} for a in DATA["albums"]
                                      if a["AlbumId"] == p.get("AlbumId") and matches(a, p, SCHOOL)
                                      for x in a["Photos"]]}


@route("/api/AppGalleryAPI/GetAppVideoDataList")
def videos(p):
    return {"AppVideoDetailsList": [{k: v[k] for k in ("EventDate", "EventTitle", "Url")}
                                    for v in DATA["videos"] if matches(v, p, SCHOOL)]}


def active(survey):
    return day(survey["StartDate"]) <= today() <= day(survey["EndDate"])


@route("/api/AppSurveyAPI/GetActiveAppSurvey")
def surveys(p):
    out = []
    for s in DATA["surveys"]:
        if active(s) and matches(s, p, CLASS):
            row = {"Question": s["Question"], "SurveyId": s["SurveyId"], "NoOfDay": str((day(s["EndDate"]) - today()).days)}
            row.update(zip(["OptionI", "OptionII", "OptionIII", "OptionIV"], s["Options"]))
            # Not read by the app: the answers stored so far per option, so that a write can be read back.
            row["Votes"] = [sum(a["SurveyId"] == s["SurveyId"] and a["OptionIndex"] == i for a in DATA["survey_answers"])
                            for i in range(4)]
            out.append(row)
    return {"AppSurveyPollDataList": out}


@route("/api/AppSurveyAPI/AddAppSurveyAnswerData")
def survey_answer(p):
    pairs = [("ClassCode", "ClassCode"), ("CompanyCode", "CompanyCode")]
    s = next((s for s in DATA["surveys"] if s["SurveyId"] == p.get("SurveyId") and matches(s, p, pairs)), None)
    index = p.get("OptionIndex", "")
    if not s or not active(s) or not p.get("StudentCode") or index not in ("0", "1", "2", "3") \
            or s["Options"][int(index)] != p.get("SelectedOption"):
        return {"Status": "Failed"}
    DATA["survey_answers"] = [a for a in DATA["survey_answers"]
                              if (a["SurveyId"], a["StudentCode"]) != (s["SurveyId"], p["StudentCode"])]
    DATA["survey_answers"].append({"SurveyId": s["SurveyId"], "StudentCode": p["StudentCode"],
                                   "ClassCode": p.get("ClassCode", ""), "SectionName": p.get("SectionName", ""),
                                   "OptionIndex": int(index), "SelectedOption": p["SelectedOption"],
                                   "AnsweredOn": mdy(today())})
    return {"Status": "Success"}


@route("/api/AppCommunicationAPI/GetAppAuthUnreadDetailsDataList")
def authorities(p):
    s = student(p.get("StudentCode", ""))
    if not s:
        return {"AppCommunicationDataList": []}
    return {"AppCommunicationDataList": [
        {"AuthorityType": a["AuthorityType"],
         "Count": str(sum(m["StudentCode"] == s["StudentCode"] and m["AuthorityType"] == a["AuthorityType"]
                          and m["Status"] == "Reply" and not m.get("Read") for m in DATA["messages"]))}
        for a in DATA["authorities"] if a["CompanyCode"] == s["CompanyCode"]]}


@route("/api/AppCommunicationAPI/GetAppCommunicationDetailsDataList")
def communication_logs(p):
    pairs = SCHOOL + [("StudentCode", "StudentCode"), ("AuthorityType", "AuthorityType")]
    rows = [m for m in DATA["messages"] if p.get("StudentCode") and p.get("AuthorityType") and matches(m, p, pairs)]
    for m in rows:
        if m["Status"] == "Reply":
            m["Read"] = True  # reading the log marks these replies read
    rows = sorted(rows, key=lambda m: day(m["CreatedOn"]))  # stable: same-day rows keep their order
    return {"AppCommunicationDataList": [{k: m[k] for k in ("Message", "CreatedOn", "Status", "Name")} for m in rows]}


@route("/api/AppCommunicationAPI/AddAppCommunicationDetailsDataList")
def communication_add(p):
    if not p.get("StudentCode") or not p.get("AuthorityType") or not p.get("Message", "").strip():
        return {"Status": "Failed"}
    DATA["messages"].append({"StudentCode": p["StudentCode"], "AuthorityType": p["AuthorityType"],
                             "CompanyCode": p.get("CompanyCode", ""), "FYCode": p.get("FYCode", ""),
                             "Message": p["Message"], "CreatedOn": mdy(today()), "Status": "Query",
                             "Name": p["AuthorityType"]})
    return {"Status": "Success"}


# ---- 54321: .php ----

@route("/client/timetable/get_period_subject_teacher.php")
def timetable(p):
    pairs = [("classcode", "ClassCode"), ("classsection", "ClassSection"), ("weekday", "WeekDay"),
             ("companycode", "CompanyCode")]
    return [{k: r[k] for k in ("PeriodName", "SUBJECTNAME", "SHORTNAME", "ImagePath")}
            for r in DATA["timetable"] if matches(r, p, pairs)]


@route("/client/profile/show.php")
def profile(p):
    s = student(p.get("id", ""))
    if not s or s["CompanyCode"] != p.get("companycode"):
        return []
    return [{"regno": s["RegistrationNo"], "name": s["StudentName"], "dateofbirth": s["DateOfBirth"],
             "classname": s["ClassName"], "section": s["ClassSection"], "house": s["HouseName"],
             "fathername": s["FatherName"], "mothername": s["MotherName"], "emailid": s["EmailId"],
             "mobile1": s["FatherMobile"], "mobile2": s["MotherMobile"]}]


@route("/client/profile/get_profile_image.php")
def profile_image(p):
    s = student(p.get("studentcode", ""))
    path = s and s["StudentImagePath"]
    if not path or not path.startswith("{base}/files/"):
        return []
    with open(os.path.join(FILES, path[len("{base}/files/"):]), "rb") as f:
        return [{"studentimage": base64.b64encode(f.read()).decode("ascii")}]


ACADEMIC = [("classcode", "ClassCode"), ("classsection", "ClassSection"), ("companycode", "CompanyCode")]


@route("/admin/academic/academic_dates_current.php")
def academic_dates(p):
    days = sorted(day(r["Date"]) for r in DATA["academic"] if matches(r, p, ACADEMIC) and day(r["Date"]) <= today())
    return [{"year": str(d.year), "month": str(d.month), "date": str(d.day)} for d in days[-6:]]


def academic_day(p):
    try:
        wanted = date(int(p.get("year", "")), int(p.get("month", "")), int(p.get("date", "")))
    except ValueError:
        return None
    return next((r for r in DATA["academic"] if matches(r, p, ACADEMIC) and day(r["Date"]) == wanted), None)


@route("/admin/academic/academic_get_periods.php")
def academic_periods(p):
    r = academic_day(p)
    return [dict(x) for x in r["Periods"]] if r else []


@route("/admin/academic/academic_get_links.php")
def academic_links(p):
    r = academic_day(p)
    return [{"Link": x} for x in r["Links"][:7]] if r else []


# ---- HTTP ----

def with_base(obj, base):
    if isinstance(obj, str):
        return obj.replace("{base}", base, 1) if obj.startswith("{base}") else obj
    if isinstance(obj, list):
        return [with_base(x, base) for x in obj]
    if isinstance(obj, dict):
        return {k: with_base(v, base) for k, v in obj.items()}
    return obj


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def send(self, code, body, ctype):
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        if self.command != "HEAD":
            self.wfile.write(body)

    def answer(self, body_params):
        url = urlsplit(self.path)
        p = {k: v[0] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        p.update({k: v[0] for k, v in parse_qs(body_params, keep_blank_values=True).items()})
        if url.path.startswith("/files/"):
            return self.file(url.path[len("/files/"):])
        fn = ROUTES.get(url.path)
        if fn is None:
            return self.send(404, b'{"Status":"NotFound"}', "application/json; charset=utf-8")
        try:
            with LOCK:
                result = with_base(fn(p), self.base())
        except Exception as e:  # a bad parameter or data row: answer rather than drop the connection
            self.log_error("%s failed: %r", url.path, e)
            return self.send(500, b'{"Status":"Error"}', "application/json; charset=utf-8")
        self.send(200, json.dumps(result, ensure_ascii=False).encode("utf-8"), "application/json; charset=utf-8")

    def base(self):
        """http://host:<api port>; a wildcard bind host gives way to the host the client asked for."""
        host = self.server.public_host or urlsplit("//" + (self.headers.get("Host") or "127.0.0.1")).hostname
        return "http://%s:%d" % (host, self.server.api_port)

    def file(self, name):
        path = os.path.realpath(os.path.join(FILES, name))
        if not path.startswith(os.path.realpath(FILES) + os.sep) or not os.path.isfile(path):
            return self.send(404, b'{"Status":"NotFound"}', "application/json; charset=utf-8")
        with open(path, "rb") as f:
            self.send(200, f.read(), mimetypes.guess_type(path)[0] or "application/octet-stream")

    def do_GET(self):
        self.answer("")

    do_HEAD = do_GET

    def do_POST(self):
        length = int(self.headers.get("Content-Length") or 0)
        self.answer(self.rfile.read(length).decode("utf-8", "replace"))


def main():
    ap = argparse.ArgumentParser(description="Stand-in for the school's two servers.")
    ap.add_argument("--host", default="127.0.0.1")
    ap.add_argument("--port", type=int, default=54321, help="the .php server (hostname)")
    ap.add_argument("--api-port", type=int, default=54333, help="the /api server (newhostname) and /files/")
    ap.add_argument("--data", default=os.path.join(HERE, "data.json"))
    args = ap.parse_args()
    with open(args.data, encoding="utf-8") as f:
        DATA.update(json.load(f))
    servers = []
    for port in (args.port, args.api_port):
        server = ThreadingHTTPServer((args.host, port), Handler)
        server.daemon_threads = True
        server.public_host = "" if args.host in ("", "0.0.0.0", "::") else args.host
        server.api_port = args.api_port
        servers.append(server)
    for server in servers:
        threading.Thread(target=server.serve_forever, daemon=True).start()
    print("stub server ready", flush=True)
    try:
        threading.Event().wait()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
