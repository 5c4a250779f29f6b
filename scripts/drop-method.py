#!/usr/bin/env python3
"""Drops one method from a class file: drop-method.py CLASS_FILE NAME DESCRIPTOR.

The build uses it twice, so that the first commit's code compiles as written against the Android SDK:
- appcompat-v7 25.3.1 (the newest that Maven Central serves) declares View findViewById(int) in
  AppCompatActivity; the code assigns findViewById(...) to typed fields without casts, as written
  for the generic <T extends View> T findViewById(int) of later support libraries. Without that
  override the framework's generic Activity.findViewById (same erased signature, same views) applies.
- android-all holds hidden framework methods that the SDK's android.jar leaves out, such as
  PopupWindow.showAtLocation(IBinder, int, int, int), which makes showAtLocation(findViewById(...), ...)
  ambiguous. A copy of the class without it goes on javac's boot class path only; the tests run
  with the full class.
"""
import struct
import sys


def drop(path, name, descriptor):
    data = open(path, 'rb').read()
    pos, utf8 = 10, {}
    count = struct.unpack('>H', data[8:10])[0]
    i = 1
    while i < count:
        tag = data[pos]
        if tag == 1:
            size = struct.unpack('>H', data[pos + 1:pos + 3])[0]
            utf8[i] = data[pos + 3:pos + 3 + size]
            pos += 3 + size
        else:
            pos += 1 + {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 16: 2, 19: 2, 20: 2, 15: 3}.get(tag, 4)
            i += 1 if tag in (5, 6) else 0
        i += 1
    pos += 6
    pos += 2 + 2 * struct.unpack('>H', data[pos:pos + 2])[0]

    def members(pos):
        found = []
        pos += 2
        for _ in range(struct.unpack('>H', data[pos - 2:pos])[0]):
            start = pos
            name_index, descriptor_index, attributes = struct.unpack('>HHH', data[pos + 2:pos + 8])
            pos += 8
            for _ in range(attributes):
                pos += 6 + struct.unpack('>I', data[pos + 2:pos + 6])[0]
            found.append((start, pos, utf8[name_index], utf8[descriptor_index]))
        return pos, found

    pos, _ = members(pos)
    methods_at = pos
    _, methods = members(pos)
    for start, end, method, desc in methods:
        if method == name and desc == descriptor:
            count = struct.pack('>H', len(methods) - 1)
            data = data[:methods_at] + count + data[methods_at + 2:start] + data[end:]
            open(path, 'wb').write(data)
            return
    sys.exit('%s: no %s%s' % (path, name.decode(), descriptor.decode()))


if __name__ == '__main__':
    drop(sys.argv[1], sys.argv[2].encode(), sys.argv[3].encode())
