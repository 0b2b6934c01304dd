/*
 * Pretty-prints JSON text in a single character scan without parsing it. Outside string literals
 * it adds a newline plus tab indentation after each opening bracket, before each closing bracket
 * and after each comma. Whether the scan is inside a string is toggled by each double quote not
 * directly preceded by a backslash. Other characters, including any whitespace already present,
 * are copied unchanged.
 */
package nelo.http

/**
 * 添加缩进控制json输出形
 * @param sb str builder
 * @param indent 缩进
 */
fun addIndent(sb: StringBuilder, indent: Int) {
    try {
        for (i in 0 until indent) {
            sb.append('\t')
        }
    } catch (e: Exception) {
        LogTag.innerLogger.error("addIndentBlank error", e)
    }
}

/**
 * 使json便于阅读形式输出
 * @param jsonStr 待修改的json
 * @return json为便于阅读形式输出
 */
fun formatJson(jsonStr: String?): String? {
    // Null or empty input returns an empty string, not null, and so does any caught exception.
    if (jsonStr != null && "" != jsonStr) {
        try {
            var isInQuotationMarks = false
            var i = 0
            var indent = 0
            val sb = StringBuilder()
            // Output always begins with a newline. For example {"a":[1,2]} becomes a newline, then
            // {, then a line tab "a":[, then two-tab 1, and 2 lines, then tab ], then }.
            sb.append('\n')
            var last: Char = '\u0000'
            var current: Char = '\u0000'
            val len = jsonStr.length
            while (i < len) {
                last = current
                current = jsonStr[i]
                when (current) {
                    '"' -> {
                        if (last != '\\') {
                            isInQuotationMarks = !isInQuotationMarks
                        }
                        sb.append(current)
                    }
                    '{', '[' -> {
                        sb.append(current)
                        if (!isInQuotationMarks) {
                            sb.append('\n')
                            indent++
                            addIndent(sb, indent)
                        }
                    }
                    '}', ']' -> {
                        if (!isInQuotationMarks) {
                            sb.append('\n')
                            // On unbalanced input indent can drop below zero, and addIndent then
                            // appends nothing, because 0 until a negative number is empty.
                            indent--
                            addIndent(sb, indent)
                        }
                        sb.append(current)
                    }
                    ',' -> {
                        sb.append(current)
                        if (last != '\\' && !isInQuotationMarks) {
                            sb.append('\n')
                            addIndent(sb, indent)
                        }
                    }
                    else -> sb.append(current)
                }
                i++
            }
            return sb.toString()
        } catch (e: Exception) {
            LogTag.innerLogger.error("formatJSON error", e)
        }
    }
    return ""
}
