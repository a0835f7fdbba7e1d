package ucb.demos.graphs;

/** Ends the program for the Quit buttons of the demonstrations. */
class Exit {

    /** End the program with exit status STATUS. */
    static void exit(int status) {
        System.exit(status);
    }
}
