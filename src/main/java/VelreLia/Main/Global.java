package VelreLia.Main;

/** Reaches the members of AppState under the name some files use. */
class Global extends AppState {}
