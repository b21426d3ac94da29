// Local parse-server for the app: PostgreSQL database, files on disk, listening on loopback only.
const { ParseServer } = require('parse-server');
const FSFilesAdapter = require('@parse/fs-files-adapter');

const port = Number(process.env.PARSE_PORT || 1337);
ParseServer.startApp({
  databaseURI: process.env.DATABASE_URI || 'postgres://postgres@127.0.0.1:54329/rs50',
  appId: 'rs50-app-id',
  clientKey: 'rs50-client-key',
  masterKey: process.env.MASTER_KEY || 'rs50-master-key',
  serverURL: `http://localhost:${port}/parse`,
  mountPath: '/parse',
  port,
  host: '127.0.0.1',
  allowClientClassCreation: true,
  enforcePrivateUsers: false,
  fileUpload: { enableForPublic: true },
  filesAdapter: new FSFilesAdapter(),
});
