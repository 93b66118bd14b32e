#!/usr/bin/env python3
"""Android steps of the Maven build, run in generate-sources (see pom.xml and shared/BUILD.md).

Unpacks the AARs onto the class path, merges the manifests, filters every resource folder so
that Debian's aapt 1 (Android 10) can read it, links the resources into one package and writes
the R classes: the app's, and one per library package that shares the app's values.
"""
import argparse, hashlib, os, re, shutil, subprocess, sys, zipfile

p = argparse.ArgumentParser()
for name in ('aars', 'test-aars', 'merger-cp', 'manifest', 'res', 'assets', 'framework', 'out',
             'classes', 'test-classes', 'java-src', 'gen', 'package'):
    p.add_argument('--' + name, required=True)
a = p.parse_args()

# The app's sources: a link to src/main/java/com/privenia (pom.xml says why)
link = os.path.join(a.java_src, 'com', 'privenia')
if not os.path.islink(link):
    os.makedirs(os.path.dirname(link), exist_ok=True)
    os.symlink(os.path.abspath(os.path.join(os.path.dirname(a.manifest), 'java', 'com', 'privenia')), link)


def read_list(path):
    text = open(path).read().strip() if os.path.exists(path) else ''
    return [x for x in text.split(os.pathsep) if x]


aars = read_list(a.aars)
test_aars = [x for x in read_list(a.test_aars) if x not in aars]


def tree_state(root):
    items = []
    for d, _, files in os.walk(root):
        for f in sorted(files):
            st = os.stat(os.path.join(d, f))
            items.append('%s:%d:%d' % (os.path.join(d, f), st.st_size, st.st_mtime_ns))
    return sorted(items)


state = hashlib.sha256('\n'.join(aars + ['--'] + test_aars + tree_state(a.res)
                                 + tree_state(os.path.dirname(a.manifest) + '/AndroidManifest.xml')
                                 + tree_state(os.path.abspath(__file__))
                                 + [a.classes, a.test_classes, a.gen]).encode()).hexdigest()
stamp = os.path.join(a.out, 'stamp')
if (os.path.exists(stamp) and open(stamp).read() == state
        and os.path.exists(os.path.join(a.classes, 'META-INF')) and os.path.isdir(a.gen)):
    sys.exit(0)
shutil.rmtree(a.out, ignore_errors=True)
shutil.rmtree(a.gen, ignore_errors=True)
os.makedirs(a.out)


def extract_jar(jar, dest):
    with zipfile.ZipFile(jar) as z:
        for info in z.infolist():
            n = info.filename
            if info.is_dir() or re.match(r'META-INF/.*\.(SF|RSA|DSA|EC)$|META-INF/MANIFEST\.MF$', n):
                continue
            z.extract(info, dest)


def unpack(aar, classes):
    name = os.path.basename(aar)[:-4]
    dest = os.path.join(a.out, 'aars', name)
    with zipfile.ZipFile(aar) as z:
        z.extractall(dest)
    jars = ['classes.jar']
    if os.path.isdir(os.path.join(dest, 'libs')):
        jars += ['libs/' + j for j in sorted(os.listdir(os.path.join(dest, 'libs'))) if j.endswith('.jar')]
    for jar in jars:
        if os.path.exists(os.path.join(dest, jar)):
            extract_jar(os.path.join(dest, jar), classes)
    return dest


libs = [unpack(x, a.classes) for x in aars]
for x in test_aars:
    unpack(x, a.test_classes)

# Manifests
merged = os.path.join(a.out, 'AndroidManifest.xml')
# exec's <classpath/> puts the project's jars before the merger's: keep the merger's version of each
merger_cp = {}
for entry in a.merger_cp.split(os.pathsep):
    if entry.endswith('.jar'):
        merger_cp.pop(os.path.dirname(os.path.dirname(entry)), None)
        merger_cp[os.path.dirname(os.path.dirname(entry))] = entry
lib_manifests = [os.path.join(d, 'AndroidManifest.xml') for d in libs
                 if os.path.exists(os.path.join(d, 'AndroidManifest.xml'))]
subprocess.run(['java', '-cp', os.pathsep.join(merger_cp.values()), 'com.android.manifmerger.Merger', '--main', a.manifest,
                '--libs', os.pathsep.join(lib_manifests), '--property', 'PACKAGE=' + a.package,
                '--out', merged], stdout=subprocess.DEVNULL)
if not os.path.exists(merged):
    sys.exit('manifest merger failed')

# Resources, filtered for aapt 1
macros = {}
for d in libs:
    for dirpath, _, files in os.walk(os.path.join(d, 'res')):
        if os.path.basename(dirpath).startswith('values'):
            for f in files:
                for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>',
                                     open(os.path.join(dirpath, f), encoding='utf-8').read()):
                    macros[m.group(1)] = m.group(2)


def filter_res(src, dest, app=False):
    for folder in sorted(os.listdir(src)) if os.path.isdir(src) else []:
        v = re.search(r'-v(\d+)(-|$)', folder)
        if v and int(v.group(1)) >= 30:
            continue
        out_folder = 'xml' if app and folder == 'navigation' else folder
        os.makedirs(os.path.join(dest, out_folder), exist_ok=True)
        for f in os.listdir(os.path.join(src, folder)):
            s, t = os.path.join(src, folder, f), os.path.join(dest, out_folder, f)
            if not f.endswith('.xml'):
                shutil.copyfile(s, t)
                continue
            x = open(s, encoding='utf-8').read()
            x = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros[m.group(1)], x)
            x = re.sub(r'[ \t]*<macro name="[^"]+">[^<]*</macro>\n?', '', x)
            if folder.startswith('values'):
                x = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', x)
                x = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', x)
                x = re.sub(r'<attr\s+format="[^"]*"\s+(name="android:[^"]+")', r'<attr \1', x)
                x = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', x)
                x = re.sub(r'[ \t]*<attr name="android:lStar"\s*/>\n?', '', x)
                x = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" name="\1">\2</item>', x)
            else:
                x = x.replace('"@id/', '"@+id/')
            if app:
                x = x.replace('@navigation/', '@xml/')
            open(t, 'w', encoding='utf-8').write(x)


res_dirs = [os.path.join(a.out, 'res', 'app')]
filter_res(a.res, res_dirs[0], app=True)
for d in libs:
    if os.path.isdir(os.path.join(d, 'res')):
        res_dirs.append(os.path.join(a.out, 'res', os.path.basename(d)))
        filter_res(os.path.join(d, 'res'), res_dirs[-1])

os.makedirs(a.gen, exist_ok=True)
cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-crunch', '--no-version-vectors',
       '-M', merged]
for d in res_dirs:
    cmd += ['-S', d]
if os.path.isdir(a.assets):
    cmd += ['-A', a.assets]
cmd += ['-I', a.framework, '-J', a.gen, '--output-text-symbols', a.out,
        '-F', os.path.join(a.out, 'resources.ap_')]
if subprocess.run(cmd).returncode:
    sys.exit('aapt failed')

# R classes. The app's nested classes lose `final` so each library's R can extend them and
# share their values; names a library has and the app lost to the filter get 0 (or lStar's).
r_path = os.path.join(a.gen, *a.package.split('.'), 'R.java')
r = open(r_path, encoding='utf-8').read()
r = r.replace('public static final class', 'public static class')
nav = sorted(f[:-4] for f in os.listdir(os.path.join(a.res, 'navigation'))) \
    if os.path.isdir(os.path.join(a.res, 'navigation')) else []
if nav:
    r = r.rstrip().rstrip('}') + '    public static class navigation {\n' + ''.join(
        '        public static final int %s = xml.%s;\n' % (n, n) for n in nav) + '    }\n}\n'
open(r_path, 'w', encoding='utf-8').write(r)

app_symbols = {}
for line in open(os.path.join(a.out, 'R.txt')):
    kind, typ, name, value = line.rstrip('\n').split(' ', 3)
    app_symbols[(typ, name)] = value

done = {a.package}
for d in libs:
    rtxt = os.path.join(d, 'R.txt')
    if not os.path.exists(rtxt) or os.path.getsize(rtxt) == 0:
        continue
    pkg = re.search(r'package="([^"]+)"', open(os.path.join(d, 'AndroidManifest.xml')).read()).group(1)
    if pkg in done:
        continue
    done.add(pkg)
    types = {}
    for line in open(rtxt):
        parts = line.split(' ', 3)
        if len(parts) < 3:
            continue
        kind, typ, name = parts[0], parts[1], parts[2].strip()
        extra = types.setdefault(typ, [])
        if (typ, name) not in app_symbols:
            if kind == 'int[]':
                extra.append('        public static int[] %s = new int[0];\n' % name)
            else:
                alt = app_symbols.get((typ, name.replace('_android_lStar', '_lStar')), '0')
                extra.append('        public static int %s = %s;\n' % (name, alt))
    body = ''.join('    public static final class %s extends %s.R.%s {\n%s    }\n'
                   % (typ, a.package, typ, ''.join(extra)) for typ, extra in sorted(types.items())
                   if re.search(r'public static class %s \{' % typ, r))
    path = os.path.join(a.gen, *pkg.split('.'), 'R.java')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, 'w', encoding='utf-8').write('package %s;\n\npublic final class R {\n%s}\n' % (pkg, body))

open(stamp, 'w').write(state)
