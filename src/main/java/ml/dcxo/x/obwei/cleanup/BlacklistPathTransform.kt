package ml.dcxo.x.obwei.cleanup

// Renders one exact blacklisted path for "_data NOT IN (...)", quoted as the NOT LIKE branch is.
object BlacklistPathTransform : (String) -> CharSequence {
    /**
     * Doubles each quote inside, so a"b becomes "a""b".
     */
    override fun invoke(path: String): CharSequence = "\"" + path.replace("\"", "\"\"") + "\""
}
