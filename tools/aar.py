#!/usr/bin/env python3
"""Android side of the Maven build (run by maven-antrun-plugin in generate-sources, from the project root).

Maven puts no AAR on a class path and there is no Android Gradle plugin here, so this script:
1. unpacks each AAR named in target/aars.txt: classes.jar and libs/*.jar into target/classes, less the classes
   (and their nested classes) that a stand-in in stubs/ defines under the same name;
2. rewrites the AARs' resources into the syntax that Debian's aapt (v1, API 29) reads;
3. merges the libraries' manifests into the app's and links all resources with aapt, writing the app's R,
   an R for each library package (from its R.txt, with the app's values) and the resource APK;
4. writes Robolectric's test_config.properties;
5. stages src/main/java less the files named in tools/out-of-build.txt into target/staged-src.
"""
import os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

ROOT = os.getcwd()
T = os.path.join(ROOT, "target")
APP = "com.prinorel.sytenor"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
ANDROID = "http://schemas.android.com/apk/res/android"
TOOLS = "http://schemas.android.com/tools"
ET.register_namespace("android", ANDROID)
ET.register_namespace("tools", TOOLS)
ET.register_namespace("app", "http://schemas.android.com/apk/res-auto")
MAX_API = 29


def aars():
    with open(os.path.join(T, "aars.txt")) as f:
        return [p for p in f.read().strip().split(os.pathsep) if p.endswith(".aar")]


def stubbed():
    """The class files of the library classes that stubs/ stands in for (stubs/<package path>/<Name>.java)."""
    found = set()
    for d, _, files in os.walk(os.path.join(ROOT, "stubs")):
        found |= {os.path.relpath(os.path.join(d, f[:-5]), os.path.join(ROOT, "stubs")).replace(os.sep, "/")
                  for f in files if f.endswith(".java")}
    return found


STUBBED = stubbed()


def unpack(path):
    """Extracts an AAR once into target/aar/<name> and its classes into target/classes."""
    name = os.path.basename(path)[:-4]
    out = os.path.join(T, "aar", name)
    if not os.path.exists(os.path.join(out, ".done")):
        shutil.rmtree(out, ignore_errors=True)
        with zipfile.ZipFile(path) as z:
            z.extractall(out)
        classes = os.path.join(T, "classes")
        jars = [os.path.join(out, "classes.jar")]
        libs = os.path.join(out, "libs")
        if os.path.isdir(libs):
            jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith(".jar")]
        for jar in filter(os.path.exists, jars):
            with zipfile.ZipFile(jar) as z:
                for e in z.infolist():
                    n = e.filename
                    if e.is_dir() or n.startswith("META-INF/versions/") or n.endswith("module-info.class"):
                        continue
                    if n.startswith("META-INF/") and not n.endswith(".kotlin_module") and "services/" not in n:
                        continue
                    if n.endswith(".class") and re.sub(r"(\$.*)?\.class$", "", n) in STUBBED:
                        continue
                    z.extract(e, classes)
        open(os.path.join(out, ".done"), "w").close()
    return name, out


def api_of(folder):
    m = re.search(r"-v(\d+)(-|$)", folder)
    return int(m.group(1)) if m else 0


def rewrite_values(text, macros):
    text = re.sub(r"<id\s+name=(\"[^\"]*\")\s*/>", r'<item type="id" name=\1/>', text)
    text = re.sub(r"<id\s+name=(\"[^\"]*\")\s*>([^<]*)</id>", r'<item type="id" name=\1>\2</item>', text)
    text = re.sub(r"<font\s+name=(\"[^\"]*\")\s*>([^<]*)</font>", r'<item type="font" name=\1>\2</item>', text)
    text = re.sub(r"<dimen\s+name=(\"[^\"]*\")\s*>([^<]*%)</dimen>",
                  r'<item type="dimen" format="fraction" name=\1>\2</item>', text)
    text = re.sub(r"<macro\s+name=\"[^\"]*\"\s*>[^<]*</macro>", "", text)
    text = re.sub(r"@macro/([\w.]+)", lambda m: macros.get(m.group(1), "@null"), text)

    def styleable(m):
        body = re.sub(r'<attr\b[^>]*name="android:[^"]*"[^>]*>',
                      lambda a: re.sub(r'\s+format="[^"]*"', "", a.group(0)), m.group(0))
        return body.replace('<attr name="android:lStar"/>', '<attr name="android_lStar"/>')
    text = re.sub(r"<declare-styleable.*?</declare-styleable>", styleable, text, flags=re.S)
    return text


def rewrite_xml(text):
    if "android:lStar=" in text:
        text = text.replace("android:lStar=", "app:lStar=")
        if 'xmlns:app=' not in text:
            text = re.sub(r"(<[\w.-]+)", r'\1 xmlns:app="http://schemas.android.com/apk/res-auto"', text, count=1) \
                if not text.lstrip().startswith("<?") else \
                re.sub(r"(\?>\s*<[\w.-]+)", r'\1 xmlns:app="http://schemas.android.com/apk/res-auto"', text, count=1)
    return re.sub(r"@macro/([\w.]+)", lambda m: MACROS.get(m.group(1), "@null"), text)


MACROS = {}


def collect_macros(res):
    for d in os.listdir(res):
        if d.startswith("values"):
            for f in os.listdir(os.path.join(res, d)):
                with open(os.path.join(res, d, f), encoding="utf-8") as fh:
                    for m in re.finditer(r"<macro\s+name=\"([^\"]*)\"\s*>([^<]*)</macro>", fh.read()):
                        MACROS[m.group(1)] = m.group(2).strip()


def prepare_res(name, aar_dir):
    src = os.path.join(aar_dir, "res")
    if not os.path.isdir(src):
        return None
    out = os.path.join(T, "aar-res", name)
    if os.path.exists(os.path.join(out, ".done")):
        return out
    shutil.rmtree(out, ignore_errors=True)
    os.makedirs(out)
    for d in sorted(os.listdir(src)):
        if api_of(d) > MAX_API:
            continue
        os.makedirs(os.path.join(out, d))
        for f in os.listdir(os.path.join(src, d)):
            s, t = os.path.join(src, d, f), os.path.join(out, d, f)
            if not f.endswith(".xml"):
                shutil.copyfile(s, t)
                continue
            with open(s, encoding="utf-8") as fh:
                text = fh.read()
            text = rewrite_values(text, MACROS) if d.startswith("values") else rewrite_xml(text)
            with open(t, "w", encoding="utf-8") as fh:
                fh.write(text)
    open(os.path.join(out, ".done"), "w").close()
    return out


def lib_package(aar_dir):
    return ET.parse(os.path.join(aar_dir, "AndroidManifest.xml")).getroot().get("package")


def merge_manifests(libs):
    tree = ET.parse(os.path.join(ROOT, "src/main/AndroidManifest.xml"))
    root = tree.getroot()
    app = root.find("application")
    key = "{%s}name" % ANDROID
    seen = {(e.tag, e.get(key)) for e in list(root) + list(app)}
    for pkg, aar_dir in libs:
        lib = ET.parse(os.path.join(aar_dir, "AndroidManifest.xml")).getroot()
        for e in lib:
            if e.tag in ("uses-permission", "permission") and (e.tag, e.get(key)) not in seen:
                seen.add((e.tag, e.get(key)))
                root.insert(list(root).index(app), e)
        for a in lib.findall("application"):
            for e in a:
                n = e.get(key) or ""
                if n.startswith("."):
                    e.set(key, pkg + n)
                if (e.tag, e.get(key)) in seen:
                    # one component in several libraries (Firebase's ComponentDiscoveryService): join its meta-data
                    same = next(x for x in app if (x.tag, x.get(key)) == (e.tag, e.get(key)))
                    names = {m.get(key) for m in same}
                    same.extend(m for m in e if m.get(key) not in names)
                    continue
                seen.add((e.tag, e.get(key)))
                app.append(e)
    text = ET.tostring(root, encoding="unicode").replace("${applicationId}", APP)
    for attr in UNKNOWN_ATTRS:
        text = re.sub(r'\s%s="[^"]*"' % attr, "", text)
    out = os.path.join(T, "AndroidManifest.xml")
    with open(out, "w", encoding="utf-8") as fh:
        fh.write(text)
    return out


# attributes newer than API 29, which aapt v1 does not know
UNKNOWN_ATTRS = ["android:dataExtractionRules", "android:localeConfig", "android:enableOnBackInvokedCallback",
                 "android:appComponentFactory", "android:minAspectRatio"]


def read_rtxt(path):
    values = {}
    with open(path) as fh:
        for line in fh:
            parts = line.split(None, 3)
            if len(parts) == 4:
                values[(parts[0], parts[1], parts[2])] = parts[3].strip()
    return values


def write_library_rs(libs, app_values, gen):
    fields = {}
    for pkg, aar_dir in libs:
        rtxt = os.path.join(aar_dir, "R.txt")
        if pkg == APP or not os.path.exists(rtxt):
            continue
        bag = fields.setdefault(pkg, {})
        for (kind, typ, name) in read_rtxt(rtxt):
            value = app_values.get((kind, typ, name), "{ }" if kind == "int[]" else "0")
            bag[(typ, kind, name)] = value
    for pkg, bag in fields.items():
        d = os.path.join(gen, *pkg.split("."))
        os.makedirs(d, exist_ok=True)
        lines = ["package %s;" % pkg, "public final class R {"]
        for typ in sorted({t for t, _, _ in bag}):
            lines.append("  public static final class %s {" % typ)
            for (t, kind, name), value in sorted(bag.items()):
                if t == typ:
                    lines.append("    public static %s %s = %s;" % (kind, name, value))
            lines.append("  }")
        lines.append("}")
        with open(os.path.join(d, "R.java"), "w") as fh:
            fh.write("\n".join(lines) + "\n")


def ids_file(libs):
    names = set()
    for _, aar_dir in libs:
        rtxt = os.path.join(aar_dir, "R.txt")
        if os.path.exists(rtxt):
            names |= {n for (k, t, n) in read_rtxt(rtxt) if t == "id"}
    d = os.path.join(T, "aar-res", "_ids", "values")
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, "ids.xml"), "w") as fh:
        fh.write("<resources>\n" + "".join('  <item type="id" name="%s"/>\n' % n for n in sorted(names))
                 + '  <attr name="android_lStar" format="float"/>\n</resources>\n')
    return os.path.dirname(d)


def link(libs, res_dirs):
    gen = os.path.join(T, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    symbols = os.path.join(T, "r")
    os.makedirs(symbols, exist_ok=True)
    manifest = merge_manifests(libs)
    assets = os.path.join(ROOT, "src/main/assets")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", manifest, "-I", FRAMEWORK, "-J", gen, "--output-text-symbols", symbols,
           "-F", os.path.join(T, "resources.ap_"), "-S", os.path.join(ROOT, "src/main/res")]
    for r in res_dirs:
        cmd += ["-S", r]
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    p = subprocess.run(cmd, capture_output=True, text=True)
    errors = [l for l in (p.stdout + p.stderr).splitlines() if "Invalid ID 0x00000000" not in l and "skipping" not in l]
    if p.returncode != 0:
        print("\n".join(errors[-60:]))
        sys.exit("aapt failed")
    write_library_rs(libs, read_rtxt(os.path.join(symbols, "R.txt")), gen)
    props = os.path.join(T, "classes", "com", "android", "tools")
    os.makedirs(props, exist_ok=True)
    with open(os.path.join(props, "test_config.properties"), "w") as fh:
        fh.write("android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_merged_assets=%s\n"
                 "android_custom_package=%s\n" % (os.path.join(T, "resources.ap_"), manifest,
                                                  assets if os.path.isdir(assets) else os.path.join(T, "assets"), APP))


def stage():
    src = os.path.join(ROOT, "src/main/java")
    out = os.path.join(T, "staged-src")
    with open(os.path.join(ROOT, "tools/out-of-build.txt")) as fh:
        left_out = {l.strip() for l in fh if l.strip() and not l.startswith("#")}
    shutil.rmtree(out, ignore_errors=True)
    for d, _, files in os.walk(src):
        for f in files:
            rel = os.path.relpath(os.path.join(d, f), src)
            if rel in left_out or not f.endswith((".kt", ".java")):
                continue
            os.makedirs(os.path.join(out, os.path.dirname(rel)), exist_ok=True)
            os.symlink(os.path.join(d, f), os.path.join(out, rel))


def main():
    os.makedirs(os.path.join(T, "assets"), exist_ok=True)
    unpacked = [unpack(p) for p in aars()]
    libs = [(lib_package(d), d) for _, d in unpacked]
    for _, d in unpacked:
        if os.path.isdir(os.path.join(d, "res")):
            collect_macros(os.path.join(d, "res"))
    res_dirs = [r for r in (prepare_res(n, d) for n, d in unpacked) if r]
    link(libs, res_dirs + [ids_file(libs)])
    stage()


if __name__ == "__main__":
    main()
