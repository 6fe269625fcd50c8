% Path search between two graph nodes, driven by fPathPL.
% Edges come as a list of edge(A,B) with node numbers; links are undirected.

% The result file (a quoted atom: the caller strips the quotes).
tmp_pl('DynamicReverseEngine_getPaths.tmp').

% path0(From,To,Edges): writes t(Path,N) for every simple path (Path the node
% numbers from From to To, N their count), then hlt(1) when done.
path0(A,B,E) :- tmp_pl(F), tell(F),
    (path(A,B,E,[A],P), length(P,N), out(t(P,N)), fail ; true),
    out(hlt(1)), told.

% One write per fact, so a reader never sees half a line.
out(T) :- text_term(S,T), atom_concat(S,'.\n',L), print(L).

path(B,B,_,V,P) :- !, reverse(V,P).
path(A,B,E,V,P) :- setof(C,(link(A,C,E), \+ member(C,V)),Cs),
    member(C,Cs), path(C,B,E,[C|V],P).

link(A,B,E) :- member(edge(A,B),E) ; member(edge(B,A),E).

% After the result file is consulted: p(X) gives the nodes of the shortest
% paths (ulmin) or of all paths (ul).
ulmin :- t(_,M), \+ (t(_,K), K < M), !, ps(M).
ul :- ps(_).
ps(M) :- retractall(p(_)), (t(P,M), member(X,P), \+ p(X), assertz(p(X)), fail ; true).
