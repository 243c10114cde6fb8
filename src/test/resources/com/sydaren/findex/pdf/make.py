# Writes the small test PDFs beside this file; the encrypted ones are then made with qpdf:
#   qpdf --allow-weak-crypto --object-streams=disable --encrypt secret owner 40 -- info.pdf rc4-40.pdf
#   qpdf --allow-weak-crypto --object-streams=disable --encrypt secret owner 128 --use-aes=n -- info.pdf rc4-128.pdf
import zlib

def pdf(name, objs):
    # objs: list of object bodies (bytes), numbered from 1; object 1 is the catalog
    out = b"%PDF-1.4\n"
    offs = []
    for i, body in enumerate(objs):
        offs.append(len(out))
        out += b"%d 0 obj\n" % (i + 1) + body + b"\nendobj\n"
    xref = len(out)
    out += b"xref\n0 %d\n0000000000 65535 f \n" % (len(objs) + 1)
    for o in offs:
        out += b"%010d 00000 n \n" % o
    info = b" /Info %d 0 R" % len(objs) if name in ("info.pdf", "utf16.pdf") else b""
    out += b"trailer\n<< /Size %d /Root 1 0 R%s /ID [<0123456789abcdef0123456789abcdef> <0123456789abcdef0123456789abcdef>] >>\nstartxref\n%d\n%%%%EOF\n" % (len(objs) + 1, info, xref)
    open(name, "wb").write(out)

def stream(data, extra=b""):
    return b"<< /Length %d%s >>\nstream\n" % (len(data), extra) + data + b"\nendstream"

def page(font, content, more=(), fonts=b"/F1 5 0 R"):
    return [b"<< /Type /Catalog /Pages 2 0 R >>",
            b"<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            b"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << %s >> >> >>" % fonts,
            content, font] + list(more)

helv = b"<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>"

pdf("plain.pdf", page(helv, stream(b"BT /F1 12 Tf 72 700 Td (Plain words here) Tj ET")))

pdf("flate.pdf", page(helv, stream(zlib.compress(b"BT /F1 12 Tf 72 700 Td [(Squeezed) -250 (content)] TJ ET"), b" /Filter /FlateDecode")))

cmap = b"""/CIDInit /ProcSet findresource begin
12 dict begin
begincmap
/CMapName /Test def
1 begincodespacerange
<0000> <FFFF>
endcodespacerange
2 beginbfchar
<0001><0048> <0002><0069>
endbfchar
2 beginbfrange
<0003> <0004> [<004F> <004B>]
<0005> <0007> <0061>
endbfrange
endcmap
CMapName currentdict /CMap defineresource pop
end
end"""
pdf("tounicode.pdf", page(b"<< /Type /Font /Subtype /Type0 /BaseFont /Test /Encoding /Identity-H /ToUnicode 6 0 R >>",
                          stream(b"BT /F1 12 Tf 72 700 Td <00010002> Tj <0003000400050006000700050006> Tj ET"),
                          [stream(cmap)]))

# F1's encoding is a reference, F2's stands in the font dictionary
pdf("differences.pdf", page(b"<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding 6 0 R >>",
                            stream(b"BT /F1 12 Tf 72 700 Td (ABCD) Tj (F) Tj /F2 12 Tf (AB) Tj ET"),
                            [b"<< /Type /Encoding /Differences [65 /c /a /f /eacute 70 /afii10017] >>",
                             b"<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding << /Differences [65 /germandbls /Euro] >> >>"],
                            b"/F1 5 0 R /F2 7 0 R"))

pdf("info.pdf", page(helv, stream(b"BT /F1 12 Tf 72 700 Td (Body) Tj ET"),
                     [b"<< /Title (A \\(small\\) title) /Keywords (alpha beta) >>"]))

# information strings in UTF-16BE, as many PDF writers store them
pdf("utf16.pdf", page(helv, stream(b"BT /F1 12 Tf 72 700 Td (Wide) Tj ET"),
                      [b"<< /Title <FEFF004F006D006500670061> /Keywords <FEFF00640065006C00740061> >>"]))
