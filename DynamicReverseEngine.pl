% Settings of the program, read by iniPL (tuProlog) from the working directory.
% The Java side strips the first and last character of a value's printed text, so every value is
% an atom that prints quoted: it starts with a capital or digit or holds a space or sign.
% Wrapped values x('v') give v; plain values 'v' give v.

home_url_page('file:images/home.html').
picture('images/picture.gif').
lookandfeel('javax.swing.plaf.metal.MetalLookAndFeel').

% Back: text colour of the control panel's fields and labels; Fore: not used by the program
panelcolor(back('#000080'), fore('#FFFFFF')).
% edge arrow (unused), edge line, selected node and edge, edge picked for the edge menu
linecolor(arrow('#808080'), line('#A0A0A0'), focus('#FF0000'), setfocus('#0000FF')).
% default box fill and label colour of nodes whose title has no object_type colour
boxcolor(outline('#E0E0E0'), label('#000000')).

% font of the object tree and of the diagram: name, style (0 plain, 1 bold, 2 italic), size
tfontos(name('Dialog'), type('0'), size('12')).
font(name('Dialog'), type('0'), size('12')).

% SMTP property key, server (this machine; capitalised so that the atom prints quoted), to, from, subject, body
sendmail(host('mail.smtp.host'), server('Localhost'), to('dre@localhost'),
         from('dre@localhost'), subj('Oracle diagram'), body('Hello')).

% Object types of the search tree, numbered from 1 without gaps (1 to 3 are selected at start),
% with the box colours of their nodes.
object_type(1, 'TABLE', color(back('#FFFFC0'), fore('#000000'))).
object_type(2, 'VIEW', color(back('#C0FFC0'), fore('#000000'))).
object_type(3, 'INDEX', color(back('#E0E0E0'), fore('#000000'))).
object_type(4, 'SYNONYM', color(back('#C0FFFF'), fore('#000000'))).
object_type(5, 'SEQUENCE', color(back('#FFE0C0'), fore('#000000'))).
object_type(6, 'PACKAGE', color(back('#C0C0FF'), fore('#000000'))).
object_type(7, 'PACKAGE BODY', color(back('#A0A0FF'), fore('#000000'))).
object_type(8, 'PROCEDURE', color(back('#E0C0FF'), fore('#000000'))).
object_type(9, 'FUNCTION', color(back('#FFC0FF'), fore('#000000'))).
object_type(10, 'TRIGGER', color(back('#FFC0C0'), fore('#000000'))).
object_type(11, 'TYPE', color(back('#C0E0FF'), fore('#000000'))).
object_type(12, 'TYPE BODY', color(back('#A0C0FF'), fore('#000000'))).
object_type(13, 'MATERIALIZED VIEW', color(back('#A0FFA0'), fore('#000000'))).
object_type(14, 'MATERIALIZED VIEW LOG', color(back('#FFFFA0'), fore('#404040'))).
object_type(15, 'TABLE PARTITION', color(back('#FFF0A0'), fore('#000000'))).
object_type(16, 'JAVA SOURCE', color(back('#FFD0A0'), fore('#000000'))).
object_type(17, 'JAVA CLASS', color(back('#FFB080'), fore('#000000'))).
% Colours of node titles that are no dictionary type (not numbered, so not in the tree):
% object and collection types, the data types of columns and type attributes, type methods.
object_type(node, 'TYPE_OBJECT', color(back('#C0E0FF'), fore('#000000'))).
object_type(node, 'TYPE_COLLECTION', color(back('#D0F0FF'), fore('#000000'))).
object_type(column, T, color(back('#F8F8F8'), fore('#000080'))) :-
    member(T, ['NUMBER','VARCHAR2','CHAR','DATE','TIMESTAMP(6)','CLOB','BLOB','XMLTYPE','RAW','LONG']).
% type methods (their method type)
object_type(method, T, color(back('#F0E0FF'), fore('#400080'))) :- member(T, ['PUBLIC','MAP','ORDER']).

% cat(Atoms, Atom): Atom is the concatenation of the list.
cat([], '').
cat([H|T], A) :- cat(T, B), atom_concat(H, B, A).

% SQL of the object search panel; U is the user name without quotes.
sql_objects(U, S) :- cat(['select owner, object_type, object_name from all_objects where owner = ''', U,
    ''' order by object_type, object_name'], S).

% In the rules below N is a name that comes with its quotes ('EMP'); T, O, P, C come without.

% information about an object
infObj(N, S) :- cat(['select owner, object_name, subobject_name, object_type, object_id, created, last_ddl_time, status from all_objects where object_name = ',
    N, ' order by owner, object_type'], S).

% source of code objects (column 1, line by line), of a trigger or view (columns 1 and 2),
% and the grid of an index or sequence
srcObj('TRIGGER', N, S) :- !,
    cat(['select description, trigger_body from all_triggers where trigger_name = ', N], S).
srcObj('VIEW', N, S) :- !,
    cat(['select ''VIEW '' || view_name || '' AS '', text from all_views where view_name = ', N], S).
srcObj('INDEX', N, S) :- !,
    cat(['select i.owner, i.index_name, i.index_type, i.table_owner, i.table_name, i.uniqueness, i.status, c.column_name, c.column_position from all_indexes i, all_ind_columns c where i.index_name = ',
    N, ' and c.index_owner = i.owner and c.index_name = i.index_name order by i.owner, c.column_position'], S).
srcObj('SEQUENCE', N, S) :- !,
    cat(['select sequence_owner, sequence_name, min_value, max_value, increment_by, cycle_flag, order_flag, cache_size, last_number from all_sequences where sequence_name = ', N], S).
srcObj(T, N, S) :-
    cat(['select text from all_source where type = ''', T, ''' and name = ', N, ' order by owner, line'], S).

% data grid of a table, view, materialized view or synonym O.N, and of the partition P of table O.N;
% ROWID marks the rows to save, but a view has none where it joins or groups, so views go without
srcObjg('VIEW', O, N, S) :- !, cat(['select t.* from ', O, '.', N, ' t'], S).
srcObjg(_, O, N, S) :- cat(['select rowid, t.* from ', O, '.', N, ' t'], S).
srcObjTP(_, O, N, P, S) :- cat(['select rowid, t.* from ', O, '.', N, ' partition (', P, ') t'], S).

% data grid of column C of table O.N; K is COMMON, COLLECTION, CLOB, BLOB or XMLTYPE
colTabGrid('XMLTYPE', O, N, C, S) :- !,
    cat(['select rowid, t.', C, '.getClobVal() ', C, ' from ', O, '.', N, ' t'], S).
colTabGrid(_, O, N, C, S) :- cat(['select rowid, t.', C, ' from ', O, '.', N, ' t'], S).

% comment of a table-like object (a synonym shows its target's)
showCom('SYNONYM', N, S) :- !,
    cat(['select c.owner, c.table_name, c.table_type, c.comments from all_tab_comments c, all_synonyms s where s.synonym_name = ',
    N, ' and c.owner = s.table_owner and c.table_name = s.table_name'], S).
showCom(_, N, S) :-
    cat(['select owner, table_name, table_type, comments from all_tab_comments where table_name = ', N], S).

% column information and comment; O, N, C come with their quotes
infoTabCom(O, N, C, S) :-
    cat(['select owner, table_name, column_name, data_type, data_length, data_precision, data_scale, nullable, column_id from all_tab_columns where owner = ',
    O, ' and table_name = ', N, ' and column_name = ', C], S).
colTabCom(O, N, C, S) :-
    cat(['select owner, table_name, column_name, comments from all_col_comments where owner = ',
    O, ' and table_name = ', N, ' and column_name = ', C], S).

% one-line text under the diagram for a hovered node: column 1 of the first row
shortShowComCol(O, N, C, S) :-
    cat(['select comments from all_col_comments where owner = ', O, ' and table_name = ', N,
    ' and column_name = ', C], S).
shortShowCom('SYNONYM', N, S) :- !,
    cat(['select c.comments from all_tab_comments c, all_synonyms s where s.synonym_name = ',
    N, ' and c.owner = s.table_owner and c.table_name = s.table_name'], S).
shortShowCom(T, N, S) :-
    member(T, ['TABLE','VIEW','MATERIALIZED VIEW','TABLE PARTITION']), !,
    cat(['select comments from all_tab_comments where table_name = ', N], S).
shortShowCom('MATERIALIZED VIEW LOG', N, S) :- !,
    cat(['select log_owner || ''.'' || log_table || '' log of '' || master from all_snapshot_logs where log_table = ', N], S).
shortShowCom(T, N, S) :-
    ( T = 'TYPE_OBJECT' ; T = 'TYPE_COLLECTION' ), !, shortShowCom('TYPE', N, S).
shortShowCom(T, N, S) :-
    cat(['select owner || ''.'' || object_name || '' '' || object_type || '' '' || status from all_objects where object_name = ',
    N, ' and object_type = ''', T, ''''], S).
